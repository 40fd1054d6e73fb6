package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;
import android.content.Intent;

import co.edu.meltatro.constants.Constants;
import co.edu.meltatro.view.DetalleCalificacionActivity;

/**
 * Consulta las actividades evaluativas de la solicitud de oferta (execute) y las muestra con el
 * grupo dado.
 */
public class ActividadEvaluativaAsyntask extends ConsultaAsyntask {

    private final String idGrupo;

    public ActividadEvaluativaAsyntask(Activity activity, String idGrupo) {
        super(activity);
        this.idGrupo = idGrupo;
    }

    @Override
    protected String url() {
        return Constants.urlActividadEvaluativa + params[0];
    }

    @Override
    protected Intent pantalla(String json) {
        return new Intent(activity, DetalleCalificacionActivity.class)
                .putExtra("jsonActividades", json)
                .putExtra("grupo", idGrupo);
    }
}
