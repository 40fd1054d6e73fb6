package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;
import android.content.Intent;

import co.edu.meltatro.constants.Constants;
import co.edu.meltatro.view.CalificarEstudianteActivity;

/**
 * Consulta los estudiantes del grupo con su nota de la actividad; execute recibe idGrupo,
 * idActividad e idSolicitudOferta.
 */
public class ListaEstudianteCalificacionAsyntask extends ConsultaAsyntask {

    public ListaEstudianteCalificacionAsyntask(Activity activity) {
        super(activity);
    }

    @Override
    protected String url() {
        return Constants.urlListaEstudianteCalf + params[0] + "/" + params[1] + "/" + params[2];
    }

    @Override
    protected Intent pantalla(String json) {
        return new Intent(activity, CalificarEstudianteActivity.class)
                .putExtra("jsonEstudiantes", json)
                .putExtra("idActividad", params[1]);
    }
}
