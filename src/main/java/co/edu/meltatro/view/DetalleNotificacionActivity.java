/*
 * Displays one notification's text and lets the user answer it. onCreate reads the extras body,
 * mensajeNotificacion and tipo, and shows body when present, otherwise mensajeNotificacion.
 * aceptar and cancelar take a View, the signature a layout onClick handler needs, and aceptar
 * starts a RespuestaRepresentanteAsyntask bound to this activity.
 */
package co.edu.meltatro.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.edu.meltatro.R;
import co.edu.meltatro.asyntask.RespuestaRepresentanteAsyntask;
import co.edu.meltatro.utilities.ToolBarUtility;

public class DetalleNotificacionActivity extends AppCompatActivity {

    Button btnAcept, btnDeny;
    TextView txtmensajeNotificacion;
    String tipo, notificacion, body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_notificacion);

        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), getResources().getString(R.string.subtitle_notificaciones), true, DetalleNotificacionActivity.this);

        // The Intent must carry an extras bundle, since getExtras() is dereferenced directly; body
        // is read untyped and cast to String.
        body = (String) getIntent().getExtras().get("body");
        notificacion = getIntent().getStringExtra("mensajeNotificacion");
        tipo = getIntent().getStringExtra("tipo");

        txtmensajeNotificacion = this.findViewById(R.id.txtNotificacion);
        btnAcept = this.findViewById(R.id.btnAccept);
        btnDeny = this.findViewById(R.id.btnDeny);

        if(body!=null){
            txtmensajeNotificacion.setText(body);
        }else{
            txtmensajeNotificacion.setText(notificacion);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, returns to the previous screen.
        this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void aceptar(View v){
        new RespuestaRepresentanteAsyntask(this).execute();
    }

    public void cancelar(View v){

    }
}
