/*
 * Fetches the server's version in the background and compares it on the main thread with the
 * installed VERSION_NAME. When the two differ, it shows an info dialog, if the activity is not
 * closing.
 */
package co.edu.meltatro.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import co.edu.meltatro.BuildConfig;
import co.edu.meltatro.R;
import co.edu.meltatro.conexion.HttpConexion;
import co.edu.meltatro.constants.Constants;
import co.edu.meltatro.general.view.IDialogListener;
import co.edu.meltatro.utilities.DialogUtility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pregunta la version actual de la aplicacion y, si es otra que la instalada, lo avisa.
 */
public class VersionAsyntask extends AsyncTask<Void, Void, String> {

    private final String LOG_TAG = VersionAsyntask.class.getSimpleName();
    private final Activity activity;

    public VersionAsyntask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpConexion.Respuesta respuesta = HttpConexion.enviar("GET", Constants.serverVersion, null, null);
            // A null result covers a non-2xx reply, a body that is not JSON and a missing
            // "version" key alike, so onPostExecute shows nothing for any of them.
            return respuesta.exitosa() ? new JSONObject(respuesta.cuerpo).getString("version") : null;
        } catch (IOException | JSONException e) {
            Log.e(LOG_TAG, "Error ", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String version) {
        // Plain string equality: "1.2" against "1.2.0" counts as different, and so does a server
        // version lower than the installed one. The isFinishing check keeps the dialog off an
        // activity that is closing.
        if (version != null && !version.equals(BuildConfig.VERSION_NAME) && !activity.isFinishing()) {
            // Every listener callback is empty, so dismissing the dialog is its only effect.
            DialogUtility.createMessageDialogOptionsSimple(activity, activity.getString(R.string.message_version_nueva),
                    DialogUtility.ANIMATION_INFO, new IDialogListener() {
                        @Override
                        public void setOK() {
                        }

                        @Override
                        public void setCancel() {
                        }

                        @Override
                        public void setOK(String message) {
                        }
                    }).show();
        }
    }
}
