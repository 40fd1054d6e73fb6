/*
 * Runs POST requests for subclasses, which supply only cuerpo; this base sends the request and
 * reports the outcome. onPreExecute shows a progress dialog on the main thread, doInBackground
 * builds the body and sends it, and onPostExecute dismisses the progress and picks one of three
 * messages. The progress dialog is created in onPreExecute and read in onPostExecute, so this
 * order of AsyncTask callbacks is required.
 */
package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import co.edu.meltatro.R;
import co.edu.meltatro.conexion.HttpConexion;
import co.edu.meltatro.general.view.IDialogListener;
import co.edu.meltatro.utilities.DialogUtility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envia un cambio al servidor. Si se aplico, muestra el mensaje de exito y su OK cierra la
 * pantalla; si no, muestra el mensaje del servidor o el de conexion.
 */
public abstract class EnvioAsyntask extends AsyncTask<Object, Void, HttpConexion.Respuesta> {

    protected final Activity activity;
    private final String url;
    /**
     * String resource id of the message shown when the server accepts the change.
     */
    private final int mensajeExito;
    private AlertDialog progressDialog;

    public EnvioAsyntask(Activity activity, String url, int mensajeExito) {
        this.activity = activity;
        this.url = url;
        this.mensajeExito = mensajeExito;
    }

    /** Cuerpo JSON de la peticion para los parametros de execute. */
    protected abstract String cuerpo(Object... params) throws JSONException;

    @Override
    protected void onPreExecute() {
        progressDialog = DialogUtility.showProgressDialog(activity);
        progressDialog.show();
    }

    @Override
    protected HttpConexion.Respuesta doInBackground(Object... params) {
        try {
            return HttpConexion.enviar("POST", url, cuerpo(params), null);
        } catch (IOException | JSONException e) {
            Log.e(getClass().getSimpleName(), "Error ", e);
            // A body that cannot be built returns the same null as a network failure, so both are
            // reported with the connection message.
            return null;
        }
    }

    @Override
    protected void onPostExecute(HttpConexion.Respuesta respuesta) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Final so that the dialog listener below can read it.
        final boolean exito = respuesta != null && respuesta.exitosa();
        String mensaje;
        int animacion;
        if (exito) {
            mensaje = activity.getString(mensajeExito);
            animacion = DialogUtility.ANIMATION_CHECK;
        } else if (respuesta == null) {
            mensaje = activity.getString(R.string.message_error_conexion);
            animacion = DialogUtility.ANIMATION_WARNING;
        } else {
            mensaje = mensajeServidor(respuesta.cuerpo);
            animacion = DialogUtility.ANIMATION_ERROR;
        }
        DialogUtility.createMessageDialogOptionsSimple(activity, mensaje, animacion, new IDialogListener() {
            @Override
            public void setOK() {
                if (exito) {
                    // Only a success closes the screen; after a failure the screen stays open.
                    activity.finish();
                }
            }

            @Override
            public void setCancel() {
            }

            @Override
            public void setOK(String message) {
            }
        }).show();
    }

    private String mensajeServidor(String cuerpo) {
        // Falls back to the generic server message when the body is not JSON or has no "mensaje"
        // key, for example an empty error body.
        try {
            return new JSONObject(cuerpo).getString("mensaje");
        } catch (JSONException e) {
            return activity.getString(R.string.message_error_servidor);
        }
    }
}
