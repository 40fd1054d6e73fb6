package co.edu.meltatro.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import co.edu.meltatro.conexion.HttpConexion;
import co.edu.meltatro.constants.Constants;
import co.edu.meltatro.sessionManager.SessionManager;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guarda en el servidor el token de Firebase del dispositivo para el usuario (codigo, rol); si se
 * guardo, la bandera de la sesion queda en "1" y no se vuelve a enviar.
 */
public class GuardarTokenFirebaseAsyntask extends AsyncTask<String, Void, Boolean> {

    private final String LOG_TAG = GuardarTokenFirebaseAsyntask.class.getSimpleName();
    private final SessionManager sessionManager;

    public GuardarTokenFirebaseAsyntask(Activity activity) {
        this.sessionManager = new SessionManager(activity.getApplication());
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONObject json = new JSONObject()
                    .put("codigo", params[0])
                    .put("rol", params[1])
                    .put("token", FirebaseInstanceId.getInstance().getToken());
            return HttpConexion.enviar("POST", Constants.urlSaveTokenFirebase, json.toString(), null).exitosa();
        } catch (IOException | JSONException e) {
            Log.e(LOG_TAG, "Error ", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean guardado) {
        if (guardado) {
            sessionManager.setBanderaFirebase("1");
        }
    }
}
