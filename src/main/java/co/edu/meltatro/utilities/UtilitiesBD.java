package co.edu.meltatro.utilities;

/**
 * Clase UtilitiesBD que tiene los campos a los que se pueden realizar consultas en la base de datos.
 *
 */
public class UtilitiesBD {

    //Constantes campos tabla Periodo
    public static final String TABLA_PERIODO="periodo";
    public static final String CAMPO_ID="id_codigo";
    public static final String CAMPO_PERIODO="sesion";
    public static final String CAMPO_POSICION="posicion";

    /**
     * The table has no primary key, so repeated id_codigo values are stored. posicion is kept as
     * TEXT.
     */
    public final static  String CREAR_TABLA_PERIODO="CREATE TABLE "+TABLA_PERIODO+"("+CAMPO_ID+" INTEGER, "+CAMPO_PERIODO+" TEXT, "+CAMPO_POSICION+" TEXT)";

}
