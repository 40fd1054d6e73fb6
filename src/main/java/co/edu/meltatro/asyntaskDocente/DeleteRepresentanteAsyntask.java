package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;

import co.edu.meltatro.R;
import co.edu.meltatro.constants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quita el representante del grupo; execute recibe identificacion del estudiante, id del
 * representante, periodo, grupo y codigo del docente.
 */
public class DeleteRepresentanteAsyntask extends EnvioAsyntask {

    public DeleteRepresentanteAsyntask(Activity activity) {
        super(activity, Constants.urlDeleteRepresentante, R.string.message_representante_eliminado);
    }

    @Override
    protected String cuerpo(Object... params) throws JSONException {
        return new JSONObject()
                .put("id_estudiante", params[0])
                .put("id_representante", params[1])
                .put("periodo", params[2])
                .put("grupo", params[3])
                .put("codigo", params[4])
                .toString();
    }
}
