/*
 * Requests the docente's subjects for the session's period and opens the screen class held in a
 * field, passing the reply under "jsonMaterias".
 */
package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;
import android.content.Intent;

import co.edu.meltatro.constants.Constants;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.view.CalificacionesActivity;

/**
 * Consulta las materias del docente en el periodo de la sesion y abre la pantalla de
 * calificaciones con ellas ("jsonMaterias").
 */
public class MateriaDocenteAsyntask extends ConsultaAsyntask {

    /**
     * Target screen: the protected constructor lets a subclass choose it, and the public one uses
     * CalificacionesActivity.
     */
    private final Class<?> pantalla;

    public MateriaDocenteAsyntask(Activity activity) {
        this(activity, CalificacionesActivity.class);
    }

    protected MateriaDocenteAsyntask(Activity activity, Class<?> pantalla) {
        super(activity);
        this.pantalla = pantalla;
    }

    @Override
    protected String url() {
        SessionManager sessionManager = new SessionManager(activity.getApplication());
        // Called from doInBackground, so the session is read on the worker thread, and the execute
        // arguments are not used. For example, code "77" and period "2" give urlMateriaDocente +
        // "77/2".
        return Constants.urlMateriaDocente + sessionManager.getCodigo() + "/" + sessionManager.getPeriodo();
    }

    @Override
    protected Intent pantalla(String json) {
        return new Intent(activity, pantalla).putExtra("jsonMaterias", json);
    }
}
