/*
 * Row of the multilevel schedule list. The constructor passes the level to RecyclerViewItem, and
 * the string fields hold the day and class data for the row.
 */
package co.edu.meltatro.model;

import com.multilevelview.models.RecyclerViewItem;

/**
 * Clase de un dia del horario semanal (nivel 0 el dia, nivel 1 cada clase).
 */
public class Horario extends RecyclerViewItem {

    private String dia;
    private String materia;
    private String hora;
    private String descripcion;
    private String salon;

    /**
     * The level is fixed at construction; the fields start null and are filled through the
     * setters.
     */
    public Horario(int level) {
        super(level);
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getMateria() {
        return materia;
    }

    public void setMateria(String materia) {
        this.materia = materia;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getSalon() {
        return salon;
    }

    public void setSalon(String salon) {
        this.salon = salon;
    }
}
