/*
 * Builds the acceptance body for EnvioAsyntask, which posts it to urlRespuestaRepresentante and
 * shows the acceptance message when the post succeeds.
 */
package co.edu.meltatro.asyntask;

import android.app.Activity;

import co.edu.meltatro.R;
import co.edu.meltatro.asyntaskDocente.EnvioAsyntask;
import co.edu.meltatro.constants.Constants;
import co.edu.meltatro.sessionManager.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envia la aceptacion del estudiante de la sesion como representante en el periodo guardado.
 */
public class RespuestaRepresentanteAsyntask extends EnvioAsyntask {

    public RespuestaRepresentanteAsyntask(Activity activity) {
        super(activity, Constants.urlRespuestaRepresentante, R.string.message_respuesta_representante);
    }

    @Override
    protected String cuerpo(Object... params) throws JSONException {
        SessionManager sessionManager = new SessionManager(activity.getApplication());
        return new JSONObject()
                .put("codigo", sessionManager.getCodigo())
                .put("periodo", sessionManager.getPeriodo())
                .put("estado", "A")
                .toString();
    }
}
