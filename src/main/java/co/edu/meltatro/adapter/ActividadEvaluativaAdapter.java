/*
 * Shows each evaluative activity as a card with its didactic label, the activity text after the
 * prefix "Actividad Evaluativa: ", and a coloured strip chosen from that label. Tapping a card
 * starts ListaEstudianteCalificacionAsyntask with the card's group id, activity id and
 * offer-request id. The Activity given to the constructor supplies the colour resources and is
 * handed to each task it starts.
 */
package co.edu.meltatro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.asyntaskDocente.ListaEstudianteCalificacionAsyntask;
import co.edu.meltatro.model.ActividadEvaluativa;

import java.util.List;

public class ActividadEvaluativaAdapter extends RecyclerView.Adapter<ActividadEvaluativaAdapter.ViewHolder> {
    private Activity activity;
    private String idGroup="";
    /**
     * Scratch copies of the tapped card's ids. Each click overwrites all three just before
     * starting the task, so their values between clicks carry no meaning.
     */
    private String idActividadEva="",idSolicitudOferta="";
    /**
     * Looks up the four views of cardview_detalle_calificaciones once per inflated card, so
     * binding does no lookups. An id missing from that layout would leave its field null and make
     * binding throw.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView didactica;
        public TextView actividad;
        CardView cvDetalleCalificacion;
        LinearLayout franja;

        public  ViewHolder(View v){
            super(v);
            didactica = v.findViewById(R.id.txt_num_logro);
            actividad = v.findViewById(R.id.text_des_logro);
            cvDetalleCalificacion = v.findViewById(R.id.cvMateriaDetalle);
            franja = v.findViewById(R.id.lnlfranja);
        }
    }

    private List<ActividadEvaluativa> actividadEvaluativas;

    /**
     * The list is stored as given, not copied, so changes the caller makes to it show only after
     * the adapter is notified.
     */
    public ActividadEvaluativaAdapter(List<ActividadEvaluativa> actividadEvaluativas, Activity activity) {
        this.actividadEvaluativas = actividadEvaluativas;
        this.activity = activity;
    }

    @Override
    public ActividadEvaluativaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_detalle_calificaciones, parent,false);
        return new ActividadEvaluativaAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActividadEvaluativaAdapter.ViewHolder holder, final int position) {
        // Final so that the click listener below captures the item bound at this moment.
        final ActividadEvaluativa actEvaluativa = actividadEvaluativas.get(position);

        holder.didactica.setText(actEvaluativa.getDidacticaEvaluativa());
        holder.actividad.setText("Actividad Evaluativa: "+actEvaluativa.getActividadEvaluativa());

        // Picks the strip colour from the exact didactic label, including the accent in
        // "Evaluación". Any other label clears the strip. A null label throws
        // NullPointerException, since a switch on a String dereferences it.
        switch (actEvaluativa.getDidacticaEvaluativa()){
            case "Trabajos":
                holder.franja.setBackgroundColor(activity.getResources().getColor(R.color.colorWork));
                break;
            case "Talleres":
                holder.franja.setBackgroundColor(activity.getResources().getColor(R.color.colorTaller));
                break;
            case "Exposiciones":
                holder.franja.setBackgroundColor(activity.getResources().getColor(R.color.colorExpo));
                break;
            case "Laboratorios":
                holder.franja.setBackgroundColor(activity.getResources().getColor(R.color.colorLab));
                break;
            case "Evaluación escrita":
                holder.franja.setBackgroundColor(activity.getResources().getColor(R.color.colorParcial));
                break;
            case "Evaluación oral":
                holder.franja.setBackgroundColor(activity.getResources().getColor(R.color.colorParcialOral));
                break;
            case "Otra":
                holder.franja.setBackgroundColor(activity.getResources().getColor(R.color.colorOther));
                break;
            default:
                holder.franja.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a recycled card always opens the grades of the activity it now shows.
        holder.cvDetalleCalificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idGroup = actEvaluativa.getIdGrupo();
                idActividadEva = actEvaluativa.getIdActividadEvaluativa();
                idSolicitudOferta = actEvaluativa.getIdSolicitudOferta();

                // A fresh task is built for each tap because an AsyncTask instance can be executed
                // only once. The ids go in one array in the order group, activity, offer request.
                new ListaEstudianteCalificacionAsyntask(activity).execute(new String[]{idGroup,idActividadEva,idSolicitudOferta} );
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list yields zero cards.
        return actividadEvaluativas.size();
    }
}
