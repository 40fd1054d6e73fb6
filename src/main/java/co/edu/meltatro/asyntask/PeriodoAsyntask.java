/*
 * Runs off the main thread with no dialog. It reads the session's user code, requests that user's
 * periods and, on a 2xx reply, hands the raw body to LoginTaskExecutor.guardarPeriodo to be
 * stored.
 */
package co.edu.meltatro.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import co.edu.meltatro.conexion.HttpConexion;
import co.edu.meltatro.conexion.LoginTaskExecutor;
import co.edu.meltatro.constants.Constants;
import co.edu.meltatro.sessionManager.SessionManager;

import java.io.IOException;

/**
 * Actualiza en bd_periodos los periodos del usuario de la sesion.
 */
public class PeriodoAsyntask extends AsyncTask<Void, Void, Void> {

    private final String LOG_TAG = PeriodoAsyntask.class.getSimpleName();
    private final Activity activity;

    public PeriodoAsyntask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            String codigo = new SessionManager(activity.getApplication()).getCodigo();
            // The code is appended with no separator, so code "123" gives urlPeriodo followed by
            // "123".
            HttpConexion.Respuesta respuesta = HttpConexion.enviar("GET", Constants.urlPeriodo + codigo, null, null);
            // A non-2xx reply is dropped without a log, and guardarPeriodo is not called.
            if (respuesta.exitosa()) {
                LoginTaskExecutor.guardarPeriodo(activity, respuesta.cuerpo);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error ", e);
        }
        return null;
    }
}
