/*
 * Lists representative candidates, each with a radio button so that one can be chosen as
 * representative. The adapter keeps the chosen index in selection. A tap clears the representative
 * flag on the previous choice, sets it on the tapped item, shows the name in a toast and rebinds
 * every row so the checked states follow selection. Rows that already carry an idRepresentante
 * hide the radio button and show their request status instead. Photos load with Glide from the
 * student's code.
 */
package co.edu.meltatro.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.model.Representante;

import com.bumptech.glide.Glide;

import java.util.List;

public class ListaRepresentanteAdapter extends RecyclerView.Adapter<ListaRepresentanteAdapter.EstudianteHolder>{

    private Activity activity;
    private Representante estudiante;
    private String urlFoto="http://carnet-photos.example:83/carnet/index.php?code=";
    /**
     * Index of the chosen item in estudiantes, or -1 while none has been chosen.
     */
    private int selection=-1;
    int pos=-1;


    public class EstudianteHolder extends RecyclerView.ViewHolder {
        public TextView nombre,apellido,txtid,estado,titulo;
        public CardView cvEstudiante;
        public ImageView foto;
        public RadioButton radioButton;

        public EstudianteHolder(View view) {
            super(view);
            nombre = view.findViewById(R.id.textViewNameStudent);
            apellido = view.findViewById(R.id.textViewSurnameStudent);
            txtid= view.findViewById(R.id.textViewId);
            cvEstudiante=view.findViewById(R.id.cardviewStudent);
            foto=view.findViewById(R.id.imgCircle);
            estado = view.findViewById(R.id.txtEstado);
            titulo = view.findViewById(R.id.txtTitulo);
            radioButton=view.findViewById(R.id.idRadioRepre);

            pos=getAdapterPosition();

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the first tap selection is -1, so get throws; the catch logs it and the
                    // handler carries on.
                    try{estudiantes.get(selection).setRepresentante(false);}
                    catch (Exception e){
                        Log.e("exception",""+e);
                    }

                    estudiantes.get(getAdapterPosition()).setRepresentante(true);
                    selection = getAdapterPosition();

                    Toast.makeText(activity,""+estudiantes.get(getAdapterPosition()).getNombre(),Toast.LENGTH_SHORT).show();
                    // Rebinding all rows unchecks the old radio button and checks the new one.
                    notifyDataSetChanged();
                }
            });
        }

    }

    private List<Representante> estudiantes;

    public ListaRepresentanteAdapter(List<Representante> estudiantes, Activity activity) {
        this.estudiantes = estudiantes;
        this.activity=activity;
    }

    public List<Representante> getEstudiantes() {
        return estudiantes;
    }

    @Override
    public EstudianteHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_representante, viewGroup, false);

        return new EstudianteHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EstudianteHolder holder, final int i) {
        estudiante = estudiantes.get(i);

        holder.txtid.setText(estudiante.getIdentificacionEst());
        holder.nombre.setText(estudiante.getNombre());
        holder.apellido.setText(estudiante.getApellido());
        // The checked state comes from selection, not from the holder, so a recycled holder does
        // not keep the check of the row it showed before.
        holder.radioButton.setChecked(selection==i);

        if(holder.radioButton.isChecked()){
            estudiantes.get(i).setRepresentante(true);
        }

        // Candidates with an idRepresentante show status text: P pending, A active, R rejected.
        // getEstado() must be non-null here since equals is called on it, and any other code sets
        // no text.
        if(estudiante.getIdRepresentante()!=null){
            holder.radioButton.setVisibility(View.INVISIBLE);
            holder.estado.setVisibility(View.VISIBLE);
            holder.titulo.setVisibility(View.VISIBLE);

            if(estudiante.getEstado().equals("P"))
                holder.estado.setText("Estado: "+"Pendiente por confirmar");
            else if(estudiante.getEstado().equals("A"))
                holder.estado.setText("Estado: "+"Activo");
            else if(estudiante.getEstado().equals("R"))
                holder.estado.setText("Estado: "+"Rechazó la solicitud");
        }
        else{
            // INVISIBLE keeps the status line's space, while the GONE title takes none. The radio
            // button is shown again on rows recycled from ones that hid it.
            holder.estado.setVisibility(View.INVISIBLE);
            holder.titulo.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.VISIBLE);

        }

        try {
            Glide.with(activity.getApplicationContext())
                    .load(urlFoto+estudiante.getCodigo())
                    .into(holder.foto);
            Log.e("fotoOK",urlFoto+estudiante.getCodigo());
        }
        catch (Exception e){
            Log.e("foto",""+e);
        }
    }

    @Override
    public int getItemCount() {
        return estudiantes.size();
    }

}
