/*
 * One row of a multilevel list of a docente's subjects. The constructor passes the level to
 * RecyclerViewItem, and the string fields carry the subject, mode, percentage and group data, with
 * getters and setters only.
 */
package co.edu.meltatro.model;

import com.multilevelview.models.RecyclerViewItem;

/**
 * Fila de las materias del docente: materia (nivel 0), modalidad (nivel 1) o grupo (nivel 2).
 */
public class MateriaDocente extends RecyclerViewItem {

    private String materia;
    private String modalidad;
    /**
     * Kept as text, so a value such as "30" is not parsed or checked here.
     */
    private String porcentaje;
    private String grupo;
    /**
     * idGrupo and solicitudOferta are stored apart from the group name, and each is set on its
     * own.
     */
    private String idGrupo;
    private String solicitudOferta;

    public MateriaDocente(int level) {
        super(level);
    }

    public String getMateria() {
        return materia;
    }

    public void setMateria(String materia) {
        this.materia = materia;
    }

    public String getModalidad() {
        return modalidad;
    }

    public void setModalidad(String modalidad) {
        this.modalidad = modalidad;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(String porcentaje) {
        this.porcentaje = porcentaje;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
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
