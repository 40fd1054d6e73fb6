/*
 * Plain mutable holder of one notification's fields: all are strings, each with a getter and a
 * setter, and there is no logic.
 */
package co.edu.meltatro.model;

/**
 * Notificacion del usuario.
 */
public class Notificacion {

    private String idNotificacion;
    private String tipoNotificacion;
    private String mensajeNotificacion;
    /**
     * The date is a string, stored as given with no parsing or format check.
     */
    private String fechaNotificacion;
    /**
     * The accessors use this same spelling, getEstadoNotificaion and setEstadoNotificaion, so
     * callers must match it.
     */
    private String estadoNotificaion;
    /**
     * Kept separately from idNotificacion; both are null until set.
     */
    private String idActividad;
    /**
     * Stored only as a string, with no conversion here.
     */
    private String icono;

    public String getIdNotificacion() {
        return idNotificacion;
    }

    public void setIdNotificacion(String idNotificacion) {
        this.idNotificacion = idNotificacion;
    }

    public String getTipoNotificacion() {
        return tipoNotificacion;
    }

    public void setTipoNotificacion(String tipoNotificacion) {
        this.tipoNotificacion = tipoNotificacion;
    }

    public String getMensajeNotificacion() {
        return mensajeNotificacion;
    }

    public void setMensajeNotificacion(String mensajeNotificacion) {
        this.mensajeNotificacion = mensajeNotificacion;
    }

    public String getFechaNotificacion() {
        return fechaNotificacion;
    }

    public void setFechaNotificacion(String fechaNotificacion) {
        this.fechaNotificacion = fechaNotificacion;
    }

    public String getEstadoNotificaion() {
        return estadoNotificaion;
    }

    public void setEstadoNotificaion(String estadoNotificaion) {
        this.estadoNotificaion = estadoNotificaion;
    }

    public String getIdActividad() {
        return idActividad;
    }

    public void setIdActividad(String idActividad) {
        this.idActividad = idActividad;
    }

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }
}
