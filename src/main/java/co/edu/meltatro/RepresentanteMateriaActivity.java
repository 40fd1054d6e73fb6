/*
 * Builds a three-level tree of subjects, their modalities and their groups from the "jsonMaterias"
 * extra and shows it in a MultiLevelRecyclerView through RepresentanteMateriaDocenteAdapter.
 * onCreate reads the extra, getMateriaDocente turns it into MateriaDocente nodes and the adapter
 * receives the root list. When the extra is null or empty, a dialog says whether the device is
 * offline or the server failed, and its OK closes the screen. Any exception during setup instead
 * shows a dialog saying there are no subjects in the session's period, also closing on OK.
 */
package co.edu.meltatro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.edu.meltatro.adapter.RepresentanteMateriaDocenteAdapter;
import co.edu.meltatro.general.view.IDialogListener;
import co.edu.meltatro.model.MateriaDocente;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.DialogUtility;
import co.edu.meltatro.utilities.ToolBarUtility;

import com.multilevelview.MultiLevelRecyclerView;
import com.multilevelview.models.RecyclerViewItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepresentanteMateriaActivity extends AppCompatActivity {
    /**
     * Root nodes only, one per subject; modalities and groups hang below them as children.
     */
    public List<MateriaDocente> materiaDocentes;
    static SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_representante_materia);
        sessionManager = new SessionManager(getApplication());
        String periodo = sessionManager.getNamePeriodo();
        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), "Representante - " + periodo, true, this);
        Intent intent = getIntent();

        try {
            String cadena = intent.getStringExtra("jsonMaterias");
            // Null or empty means no data arrived, which leads to the connection or server message
            // below.
            if (cadena != null && !cadena.equals("")) {
                // The cast is unchecked because getMateriaDocente returns List<?>; for non-null
                // input it always returns a list of MateriaDocente, possibly empty.
                materiaDocentes = (List<MateriaDocente>) getMateriaDocente(cadena);
                MultiLevelRecyclerView multiLevelRecyclerView = findViewById(R.id.rv_listDocente);
                multiLevelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                multiLevelRecyclerView.setAdapter(new RepresentanteMateriaDocenteAdapter(this, this, materiaDocentes, multiLevelRecyclerView));
                multiLevelRecyclerView.setToggleItemOnClick(false);
                multiLevelRecyclerView.setAccordion(false);
            } else {
                IDialogListener dialogListener = new IDialogListener() {
                    @Override
                    public void setOK() {
                        finish();
                    }

                    @Override
                    public void setCancel() {
                    }

                    @Override
                    public void setOK(String code) {

                    }
                };

                // The message depends only on the connection check: offline gives the connection
                // error, online gives the server error.
                if (!SessionManager.connectionCheck(this)) {
                    AlertDialog alertDialog = DialogUtility.createMessageDialogOptionsSimple(this,
                            getResources().getString(R.string.message_error_conexion), DialogUtility.ANIMATION_WARNING, dialogListener);
                    alertDialog.show();
                } else {
                    AlertDialog alertDialog = DialogUtility.createMessageDialogOptionsSimple(this,
                            getResources().getString(R.string.message_error_servidor), DialogUtility.ANIMATION_WARNING, dialogListener);
                    alertDialog.show();
                }
            }
        } catch (Exception e) {
            // Reached by exceptions from parsing setup or from building the view and adapter,
            // shown as "no subjects in this period" with the period's name.
            IDialogListener dialogListener = new IDialogListener() {
                @Override
                public void setOK() {
                    finish();
                }

                @Override
                public void setCancel() {
                }

                @Override
                public void setOK(String code) {

                }
            };

            AlertDialog alertDialog = DialogUtility.createMessageDialogOptionsSimple(this,
                    "No tiene materias en este periodo:\n" + sessionManager.getNamePeriodo(), DialogUtility.ANIMATION_INFO, dialogListener);
            alertDialog.show();
        }
    }

    /**
     * In this method the constructor argument is 0 for subjects, 1 for modalities and 2 for
     * groups, and each level is attached to the one above with addChildren. A subject's name comes
     * from "asignatura" then "asignatura_nombre"; a modality's from "LabacTipoModalidad" then
     * "detalle", with an optional percentage. Every exception is caught and logged, returning the
     * subjects finished so far; the subject being parsed is lost because it is added only at the
     * end of its iteration. Null input returns null.
     */
    public List<?> getMateriaDocente(String cadena) throws JSONException {
        if (cadena != null) {
            List<MateriaDocente> materiaDocentes = new ArrayList<>();
            try {

                JSONArray jsonMaterias = new JSONArray(cadena);
                for (int i = 0; i < jsonMaterias.length(); i++) {
                    // Created before its fields are read, so a subject with neither "asignatura"
                    // nor "intensidades_horarias" still appears, without a name or children.
                    MateriaDocente materiaDocente = new MateriaDocente(0);
                    List<RecyclerViewItem> modalidades = new ArrayList<>();
                    JSONObject objeto = jsonMaterias.getJSONObject(i);

                    String materia;
                    if (!objeto.isNull("asignatura")) {
                        // getString gives a nested object as its JSON text, so re-parsing works
                        // whether the server sends an object or a string holding one.
                        String cadenaAsignatura = objeto.getString("asignatura");
                        JSONObject objAsignatura = new JSONObject(cadenaAsignatura);
                        // getString throws when "asignatura_nombre" is missing, which ends the
                        // whole parse through the outer catch.
                        materia = objAsignatura.getString("asignatura_nombre");
                        materiaDocente.setMateria(materia);
                        materiaDocente.setText(materia);
                    }

                    // --------------- OBTENER LOS OBJETOS DE MODALIDAD -------------------
                    if (!objeto.isNull("intensidades_horarias")) {

                        String intensidadesCadena = objeto.getString("intensidades_horarias");
                        JSONArray modalidadJSON = new JSONArray(intensidadesCadena);

                        for (int j = 0; j < modalidadJSON.length(); j++) {
                            List<RecyclerViewItem> grupos = new ArrayList<>();
                            MateriaDocente modalidad = new MateriaDocente(1);
                            JSONObject objectModalidad = modalidadJSON.getJSONObject(j);
                            // A modality without "LabacTipoModalidad" is still added, without a
                            // name, so its groups stay in the list.
                            if (!objectModalidad.isNull("LabacTipoModalidad")) {
                                String cadenaModalidadObjeto = objectModalidad.getString("LabacTipoModalidad");
                                JSONObject objModalidad = new JSONObject(cadenaModalidadObjeto);
                                String detalle = objModalidad.getString("detalle");
                                modalidad.setModalidad(detalle);
                                modalidad.setText(detalle);
                                // The percentage is read only when the modality type exists, so a
                                // percentage alone is ignored.
                                if (!objectModalidad.isNull("LabacPorcentajeMod")) {
                                    String cadenaPorcentaje = objectModalidad.getString("LabacPorcentajeMod");
                                    JSONObject objectPorcentaje = new JSONObject(cadenaPorcentaje);
                                    String porcentaje = objectPorcentaje.getString("porcentaje");
                                    modalidad.setPorcentaje(porcentaje);
                                }
                            }
                            modalidades.add(modalidad);
                            // ---------------- OBTENER LOS OBJETOS DE LOS GRUPOS -------------------------
                            if (!objectModalidad.isNull("grupos")) {
                                String cadenaGrupo = objectModalidad.getString("grupos");
                                JSONArray jsonGrupos = new JSONArray(cadenaGrupo);
                                for (int k = 0; k < jsonGrupos.length(); k++) {
                                    MateriaDocente grupo = new MateriaDocente(2);
                                    JSONObject objectGrupo = jsonGrupos.getJSONObject(k);
                                    // Reset for each group, so a missing field stays empty.
                                    String idGrupo = "";
                                    String numGrupo = "";
                                    if (!objectGrupo.isNull("id_grupo")) {
                                        idGrupo = objectGrupo.getString("id_grupo");
                                    }
                                    if (!objectGrupo.isNull("num_grupo")) {
                                        numGrupo = objectGrupo.getString("num_grupo");
                                    }
                                    // With several requests, the last non-null
                                    // "id_solicitud_oferta" wins: [{5}, {null}, {8}] gives "8";
                                    // with none it stays empty.
                                    String idOferta = "";
                                    if (!objectGrupo.isNull("solicitudes")) {
                                        String solicitudesCadena = objectGrupo.getString("solicitudes");
                                        JSONArray jsonSolicitudOferta = new JSONArray(solicitudesCadena);
                                        for (int m = 0; m < jsonSolicitudOferta.length(); m++) {
                                            JSONObject oferta = jsonSolicitudOferta.getJSONObject(m);
                                            if (!oferta.isNull("id_solicitud_oferta")) {
                                                idOferta = oferta.getString("id_solicitud_oferta");
                                            }
                                        }
                                    }
                                    grupo.setGrupo(numGrupo);
                                    grupo.setIdGrupo(idGrupo);
                                    grupo.setSolicitudOferta(idOferta);
                                    // A group without "num_grupo" is labelled "Grupo " with
                                    // nothing after it.
                                    grupo.setText("Grupo " + numGrupo);
                                    grupos.add(grupo);
                                }
                                // Groups are attached only when "grupos" is present; otherwise the
                                // modality node has no children.
                                modalidad.addChildren(grupos);
                            }
                        }
                        // Modalities are attached only when "intensidades_horarias" is present.
                        materiaDocente.addChildren(modalidades);
                    }
                    materiaDocentes.add(materiaDocente);
                }
            } catch (Exception e) {
                Log.e("MuditLog", "" + e);
            }
            return materiaDocentes;
        } else {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the toolbar's up arrow, leaves through onBackPressed before
        // super is called.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
