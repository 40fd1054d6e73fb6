package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import co.edu.meltatro.conexion.HttpConexion;
import co.edu.meltatro.utilities.DialogUtility;

import java.io.IOException;

/**
 * Consulta un servicio y abre la pantalla que muestra su respuesta. La pantalla recibe "" cuando
 * no llego respuesta, y ella explica el motivo.
 */
public abstract class ConsultaAsyntask extends AsyncTask<String, Void, String> {

    protected final Activity activity;
    protected String[] params;
    private AlertDialog progressDialog;

    public ConsultaAsyntask(Activity activity) {
        this.activity = activity;
    }

    /** Direccion del servicio para los parametros de execute. */
    protected abstract String url();

    /** Pantalla que recibe la respuesta. */
    protected abstract Intent pantalla(String json);

    @Override
    protected void onPreExecute() {
        progressDialog = DialogUtility.showProgressDialog(activity);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        this.params = params;
        try {
            HttpConexion.Respuesta respuesta = HttpConexion.enviar("GET", url(), null, null);
            return respuesta.exitosa() ? respuesta.cuerpo : "";
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Error ", e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String json) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        activity.startActivity(pantalla(json));
    }
}
