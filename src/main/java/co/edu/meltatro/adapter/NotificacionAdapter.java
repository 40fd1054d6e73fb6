/*
 * Shows Notificacion items as cards with an icon, a message and a date, and opens
 * DetalleNotificacionActivity when a card is tapped. The adapter keeps the list and the host
 * Activity, which it uses to look up drawables and colours and to start the detail screen.
 * onBindViewHolder fills the views and then stores the bound item in the holder. The holder's
 * click listener reads that stored item to build the intent, so a click uses whichever item was
 * last bound into that holder.
 */
package co.edu.meltatro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.model.Notificacion;
import co.edu.meltatro.view.DetalleNotificacionActivity;

import java.util.ArrayList;

public class NotificacionAdapter extends RecyclerView.Adapter<NotificacionAdapter.ViewHolder> {

    /**
     * Backing list, read by position both when binding and when counting items. The adapter keeps
     * the caller's reference.
     */
    private ArrayList<Notificacion> notificacions;

    /**
     * The activity of this adapter, both for resources and for startActivity.
     */
    private Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set at the end of each bind and read by the click listener. It stays null until the
         * holder has been bound once.
         */
        Notificacion notificacion;
        public TextView tituloNotificacion;
        public TextView mensajeNotificacion;
        public TextView fechaNotificacion;
        public ImageView imgNotificacion;
        public CardView cardViewNotificacion;


        public ViewHolder(View itemView) {
            super(itemView);
            tituloNotificacion = itemView.findViewById(R.id.txtTituloNotificacion);
            mensajeNotificacion = itemView.findViewById(R.id.txtMensajeNotificacion);
            fechaNotificacion = itemView.findViewById(R.id.txtFechaNotificacion);
            imgNotificacion = itemView.findViewById(R.id.imgNotificacion);
            cardViewNotificacion = itemView.findViewById(R.id.card_view_notificacaion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the message and the date joined by a blank line
                    // under "mensajeNotificacion", and the notification type under "tipo".
                    String mensajeCompleto = notificacion.getMensajeNotificacion() + "\n\n" + notificacion.getFechaNotificacion();
                    Intent intent = new Intent(activity, DetalleNotificacionActivity.class);
                    intent.putExtra("mensajeNotificacion", mensajeCompleto);
                    intent.putExtra("tipo", notificacion.getTipoNotificacion());
                    activity.startActivity(intent);
                }
            });
        }
    }

    public NotificacionAdapter(ArrayList<Notificacion> notificacions, Activity activity) {
        this.notificacions = notificacions;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .list_item_notificacion, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every card gets the same fixed title. The item's own fields fill only the message and
        // the date.
        holder.tituloNotificacion.setText("Notificacion");
        // Resolve the icon drawable by its resource name
        String imagenPath ="@drawable/"+notificacions.get(position).getIcono();
        // getIdentifier takes the full "@drawable/name" form with a null type and the app package:
        // for example, icon "bell" gives "@drawable/bell". It returns 0 when no drawable has that
        // name.
        int resourceId = activity.getResources().getIdentifier(imagenPath, null, activity.getPackageName());
        Drawable drawable = ContextCompat.getDrawable(activity,resourceId);
        holder.imgNotificacion.setImageDrawable(drawable);
        holder.mensajeNotificacion.setText(notificacions.get(position).getMensajeNotificacion());
        holder.fechaNotificacion.setText(notificacions.get(position).getFechaNotificacion());

        // Only the state string "1" sets the card to white. Other states get the layout's colour.
        if(notificacions.get(position).getEstadoNotificaion().equals("1")){
            holder.cardViewNotificacion.setCardBackgroundColor(Color.WHITE);
        } else {
            holder.cardViewNotificacion.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.background_login));
        }

        // Stored last so that the click handler sees the item this holder now shows.
        holder.notificacion = notificacions.get(position);
    }

    @Override
    public int getItemCount() {
        return notificacions.size();
    }



}
