/*
 * Builds the request path from two execute arguments, then passes the reply and both arguments to
 * ListarRepresentanteActivity.
 */
package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;
import android.content.Intent;

import co.edu.meltatro.ListarRepresentanteActivity;
import co.edu.meltatro.constants.Constants;

/**
 * Consulta los estudiantes del grupo y su representante; execute recibe idGrupo y
 * solicitudOferta.
 */
public class ListaEstudianteRepresentanteAsyntask extends ConsultaAsyntask {

    public ListaEstudianteRepresentanteAsyntask(Activity activity) {
        super(activity);
    }

    @Override
    protected String url() {
        // ConsultaAsyntask.doInBackground fills params before url runs; for example, "12" and
        // "345" give urlListaEstudianteRepre + "12/345".
        return Constants.urlListaEstudianteRepre + params[0] + "/" + params[1];
    }

    @Override
    protected Intent pantalla(String json) {
        // The second argument is sent under the key "idActividad" and the first under "idGrupo".
        return new Intent(activity, ListarRepresentanteActivity.class)
                .putExtra("jsonEstudiantes", json)
                .putExtra("idActividad", params[1])
                .putExtra("idGrupo", params[0]);
    }
}
