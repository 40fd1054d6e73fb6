/*
 * Mutable holder for one student's row in the grading list: identity fields plus one activity's
 * grade and its state. All fields are strings, with getters and setters only.
 */
package co.edu.meltatro.model;

/**
 * Estudiante de un grupo con su calificacion de una actividad evaluativa.
 */
public class Estudiante {

    private String nombre;
    private String apellido;
    private String idEstudiante;
    /**
     * Kept apart from idEstudiante and codigo; each is set on its own, and none is derived from
     * another.
     */
    private String identificacionEst;
    private String codigo;
    /**
     * Stored as text with no parsing or range check, so a value such as "4.5" or an empty string
     * is kept as given.
     */
    private String calificacion;
    /**
     * Null until set, as is every field; nothing here validates a value or supplies a default.
     */
    private String idActividad;
    private String estadoCalificacion;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getIdEstudiante() {
        return idEstudiante;
    }

    public void setIdEstudiante(String idEstudiante) {
        this.idEstudiante = idEstudiante;
    }

    public String getIdentificacionEst() {
        return identificacionEst;
    }

    public void setIdentificacionEst(String identificacionEst) {
        this.identificacionEst = identificacionEst;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCalificacion() {
        return calificacion;
    }

    public void setCalificacion(String calificacion) {
        this.calificacion = calificacion;
    }

    public String getIdActividad() {
        return idActividad;
    }

    public void setIdActividad(String idActividad) {
        this.idActividad = idActividad;
    }

    public String getEstadoCalificacion() {
        return estadoCalificacion;
    }

    public void setEstadoCalificacion(String estadoCalificacion) {
        this.estadoCalificacion = estadoCalificacion;
    }
}
