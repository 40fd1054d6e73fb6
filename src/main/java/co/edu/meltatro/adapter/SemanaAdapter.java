/*
 * Lists Horario entries as week schedule cards showing hour, description, subject and room. The
 * adapter reads the list by position and alternates the card colour between two fixed shades by
 * even and odd position.
 */
package co.edu.meltatro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.model.Horario;

import java.util.List;

public class SemanaAdapter extends RecyclerView.Adapter<SemanaAdapter.SemanaHolder> {

    private List<Horario> horarios;
    private Activity activity;

    public SemanaAdapter(List<Horario> horarios, Activity activity){
        this.horarios = horarios;
        this.activity = activity;
    }

    @Override
    public SemanaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_semana,parent,false);
        SemanaHolder holder = new SemanaHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(SemanaHolder holder, int position) {
        final Horario horario = horarios.get(position);

        holder.tvHora.setText(horario.getHora());
        holder.tvDescription.setText(horario.getDescripcion());
        holder.tvMateria.setText(horario.getMateria());
        holder.tvSalon.setText(horario.getSalon());

        // Even positions (0, 2, ...) take the first colour and odd positions the second, so
        // neighbouring cards always differ.
        if((position%2) == 0){
            holder.cvSemana.setBackgroundColor(Color.parseColor("#CBD8D0"));
        }
        else{
            holder.cvSemana.setBackgroundColor(Color.parseColor("#AABFB2"));
        }

    }

    @Override
    public int getItemCount() {
        // With a null list, size() throws inside the try. The stack trace is printed and the count
        // falls back to 0, so nothing is shown.
        try{
            return horarios.size();
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Holds the four text views and the card, each looked up once per inflated row. The card is
     * found by the id cvEvent.
     */
    class SemanaHolder extends RecyclerView.ViewHolder{
        TextView tvHora;
        TextView tvDescription;
        TextView tvMateria;
        TextView tvSalon;
        CardView cvSemana;

        public SemanaHolder(View itemView) {
            super(itemView);

            tvHora = itemView.findViewById(R.id.tvHora);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvMateria = itemView.findViewById(R.id.tvMateria);
            tvSalon = itemView.findViewById(R.id.tvSalon);
            cvSemana = itemView.findViewById(R.id.cvEvent);

        }
    }

}
