/*
 * Shared string constants: endpoint URLs built from one host and one of two ports, plus request
 * parameter names. The two login endpoints use portArg. Every other endpoint built from url uses
 * portWS. Each field is a static final String made only of literals and other constants, so it is
 * a compile-time constant that Java copies into every class that reads it; classes that use a
 * changed value must be recompiled.
 */
package co.edu.meltatro.constants;

public class Constants {
    /**
     * password and username hold the same strings as parametro2 and parametro1 below.
     */
    public static final String password = "password";
    public static final String username = "username";

    //URL DEL SERVIDOR A CONSUMIR EN EL LOGIN
    public static final String url = "academic.example";
    //URL PUERTOS A LOS CUALES SE CONSUME EL SERVIDOR PARA PARAMETROS DE ENTRADA
    public static final String portArg = "4000";
    /**
     * Used by every endpoint below except serverLoginMovil and serverInfoTokenMovil.
     */
    public static final String portWS = "3008";

    public static final String serverLoginMovil = "https://"+url+":"+portArg+"/loginmovil";

    public static final String serverInfoTokenMovil = "https://"+url+":"+portArg+"/infotokenMovilAcademico";

    public static final String parametroHorario1 = "id_detalle_unidad";
    public static final String parametroHorario2 = "semestre";
    public static final String parametroHorario3 = "id_periodo";

    public static final String parametro1 = "username";
    public static final String parametro2 = "password";
    public static final String serverSapiensHorario = "https://"+url+":"+portWS+"/foas/horarioGrupoApp";
    //CALIFICAIONES DOCENTE
    public static final String urlMateriaDocente = "https://"+url+":"+portWS+"/foas/asignatura/";
    public static final String urlListaEstudianteCalf = "https://"+url+":"+portWS+"/foas/estudiantesGrupoApp/";
    public static final String urlActividadEvaluativa = "https://"+url+":"+portWS+"/foas/actividadsol/";
    public static final String urlCrud ="https://"+url+":"+portWS+"/foas/crudCalifsEstudiante/";
    public static final String urlNotasEstudiante = "https://"+url+":"+portWS+"/foas/getCalificacionesEstudiante/";
    /**
     * Built from neither url nor a port constant; its own host and port are fixed here, and the
     * string ends in "code=", so the code value is appended to it.
     */
    public static final String urlFotos = "http://photos.example:83/carnet/index.php?code=";
    public static final String urlPeriodo = "https://"+url+":"+portWS+"/api/periodosApp/";

    //REPRESENTANTE EVALUTIVO
    public static final String urlListaEstudianteRepre = "https://"+url+":"+portWS+"/foas/findRepresentante/";
    /**
     * This and urlSaveRepresentante hold the identical string, so changing one address does not
     * change the other.
     */
    public static final String urlRespuestaRepresentante = "https://"+url+":"+portWS+"/foas/representante/";
    public static final String urlSaveRepresentante = "https://"+url+":"+portWS+"/foas/representante/";
    public static final String urlDeleteRepresentante = "https://"+url+":"+portWS+"/foas/deleteRepresentante/";

    //VERSION DE LA APP
    public static final String serverVersion = "https://"+url+":"+portWS+"/foas/versionApp";

    //PARAMETROS DE LA NOTA DE LA ACTIDAD EVALUATIVA
    public static final String paramCrud1 = "id_actividad";
    public static final String paramCrud2 = "id_estudiante";
    public static final String paramCrud3 = "nota_actividad";
    public static final String paramCrud4 = "id_nota_actividad";

    //NOTIFICACIONES

    public  static final  String urlSaveTokenFirebase = "https://"+url+":"+portWS+"/foas/notificacionesAppIn";
    public  static final  String urldeleteTokenFirebase = "https://"+url+":"+portWS+"/foas/notificacionesAppOut";
    public static final String urlFindNotification = "https://"+url+":"+portWS+"/foas/notificaciones/";

    //EVALUACION DOCENTE
    public static final String urlEvaDocente = "https://"+url+":"+portWS+"/calificaciones/findEvaDocente/";
}
