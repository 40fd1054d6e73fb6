/*
 * Plain mutable holder for one student in the representative list: identity and name strings, a
 * state string, a representative id and a flag, with getters and setters only.
 */
package co.edu.meltatro.model;

/**
 * Estudiante de un grupo que puede ser nombrado representante.
 */
public class Representante {

    private String nombre;
    private String apellido;
    private String idEstudiante;
    private String identificacionEst;
    private String codigo;
    /**
     * Stored as text and set apart from the representante flag; nothing here keeps the two in
     * step.
     */
    private String estado;
    /**
     * Null until set, and set independently of the flag below.
     */
    private String idRepresentante;
    /**
     * Starts false, as any Java boolean field does, and only setRepresentante changes it. The
     * getter is named isRepresentante, following the JavaBean form for booleans.
     */
    private boolean representante;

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

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getIdRepresentante() {
        return idRepresentante;
    }

    public void setIdRepresentante(String idRepresentante) {
        this.idRepresentante = idRepresentante;
    }

    public boolean isRepresentante() {
        return representante;
    }

    public void setRepresentante(boolean representante) {
        this.representante = representante;
    }
}
