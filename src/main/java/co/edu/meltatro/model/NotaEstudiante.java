/*
 * Row of the multilevel list of a student's grades. The constructor passes the level to
 * RecyclerViewItem, and the fields hold the subject, mode, activity, docente and grade as strings.
 */
package co.edu.meltatro.model;

import com.multilevelview.models.RecyclerViewItem;

/**
 * Fila de las notas del estudiante: materia (nivel 0), modalidad (nivel 1) o actividad (nivel 2).
 */
public class NotaEstudiante extends RecyclerViewItem {

    private String materia;
    private String modalidad;
    private String didactica;
    private String actividad;
    private String docente;
    /**
     * Text, not a number, so "3.8" or "" is kept as given and never parsed here.
     */
    private String nota;

    /**
     * The level is fixed at construction; every field stays null until its setter runs.
     */
    public NotaEstudiante(int level) {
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

    public String getDidactica() {
        return didactica;
    }

    public void setDidactica(String didactica) {
        this.didactica = didactica;
    }

    public String getActividad() {
        return actividad;
    }

    public void setActividad(String actividad) {
        this.actividad = actividad;
    }

    public String getDocente() {
        return docente;
    }

    public void setDocente(String docente) {
        this.docente = docente;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }
}
