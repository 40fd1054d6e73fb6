package co.edu.meltatro.asyntaskDocente;

import android.app.Activity;

import co.edu.meltatro.RepresentanteMateriaActivity;

/**
 * Consulta las materias del docente y abre la pantalla para nombrar representantes.
 */
public class RepresentanteMateriaDocenteAsyntask extends MateriaDocenteAsyntask {

    public RepresentanteMateriaDocenteAsyntask(Activity activity) {
        super(activity, RepresentanteMateriaActivity.class);
    }
}
