/*
 * Maps four positional execute arguments onto the JSON keys that EnvioAsyntask posts to
 * urlSaveRepresentante.
 */
package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;

import co.edu.meltatro.R;
import co.edu.meltatro.constants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nombra representante del grupo; execute recibe codigo del docente, identificacion del
 * estudiante, grupo y periodo.
 */
public class GuardarRepresentanteAsyntask extends EnvioAsyntask {

    public GuardarRepresentanteAsyntask(Activity activity) {
        super(activity, Constants.urlSaveRepresentante, R.string.message_representante_guardado);
    }

    @Override
    protected String cuerpo(Object... params) throws JSONException {
        // Order matters: the docente code comes first, then the student's identification, the
        // group and the period. Fewer than four arguments throw an index exception that
        // EnvioAsyntask does not catch.
        return new JSONObject()
                .put("codigo", params[0])
                .put("id_estudiante", params[1])
                .put("grupo", params[2])
                .put("periodo", params[3])
                .toString();
    }
}
