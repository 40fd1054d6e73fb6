/*
 * Data holder for one evaluative activity, with ids and names for the activity, its didactic, its
 * group and its offer request, and both percentages as strings. The fields are public and also
 * have getters and setters that read and assign them directly. Nothing is checked or converted, so
 * null or non-numeric values are stored as given.
 */
package co.edu.meltatro.model;

public class ActividadEvaluativa {

    /**
     * Paired with solicitudOferta below, which holds a separate string under the same offer name.
     */
    public String idSolicitudOferta;
    public String idActividadEvaluativa;
    public String actividadEvaluativa;
    /**
     * Kept as a String; any caller needing a number must parse it and handle text that is empty or
     * not numeric.
     */
    public String porcentajeActividad;
    public String idDidacticaEvaluativa;
    public String didacticaEvaluativa;
    /**
     * Stored separately from porcentajeActividad; the class neither relates nor combines the two.
     */
    public String porcentajeDidactica;
    public String idGrupo;
    public String solicitudOferta;

    /**
     * Each getter returns its field as stored, so a value never set is null.
     */
    public String getIdSolicitudOferta() {
        return idSolicitudOferta;
    }

    public void setIdSolicitudOferta(String idSolicitudOferta) {
        this.idSolicitudOferta = idSolicitudOferta;
    }

    public String getIdActividadEvaluativa() {
        return idActividadEvaluativa;
    }

    public void setIdActividadEvaluativa(String idActividadEvaluativa) {
        this.idActividadEvaluativa = idActividadEvaluativa;
    }

    public String getActividadEvaluativa() {
        return actividadEvaluativa;
    }

    public void setActividadEvaluativa(String actividadEvaluativa) {
        this.actividadEvaluativa = actividadEvaluativa;
    }

    public String getPorcentajeActividad() {
        return porcentajeActividad;
    }

    public void setPorcentajeActividad(String porcentajeActividad) {
        this.porcentajeActividad = porcentajeActividad;
    }

    public String getIdDidacticaEvaluativa() {
        return idDidacticaEvaluativa;
    }

    public void setIdDidacticaEvaluativa(String idDidacticaEvaluativa) {
        this.idDidacticaEvaluativa = idDidacticaEvaluativa;
    }

    public String getDidacticaEvaluativa() {
        return didacticaEvaluativa;
    }

    public void setDidacticaEvaluativa(String didacticaEvaluativa) {
        this.didacticaEvaluativa = didacticaEvaluativa;
    }

    public String getPorcentajeDidactica() {
        return porcentajeDidactica;
    }

    public void setPorcentajeDidactica(String porcentajeDidactica) {
        this.porcentajeDidactica = porcentajeDidactica;
    }

    public String getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(String idGrupo) {
        this.idGrupo = idGrupo;
    }

    public String getSolicitudOferta() {
        return solicitudOferta;
    }

    public void setSolicitudOferta(String solicitudOferta) {
        this.solicitudOferta = solicitudOferta;
    }
}
