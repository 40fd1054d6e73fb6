package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;

import co.edu.meltatro.R;
import co.edu.meltatro.constants.Constants;

/**
 * Envia en un solo arreglo las notas nuevas, cambiadas y borradas de una actividad.
 */
public class CrudCalificacionAsyntask extends EnvioAsyntask {

    public CrudCalificacionAsyntask(Activity activity) {
        super(activity, Constants.urlCrud, R.string.message_nota_guardada);
    }

    @Override
    protected String cuerpo(Object... params) {
        return params[0].toString();
    }
}
