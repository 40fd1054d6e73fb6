/*
 * Shows the students parsed from the "jsonEstudiantes" extra and lets the user either pick one as
 * representative or remove the current one, depending on what the parsed data says. buildList
 * fills the list and also sets bandera, idRepre and idEstudiante. The menu, onOptionsItemSelected
 * and back all branch on bandera, so they follow whatever buildList found during onCreate. Each
 * action sits behind a confirmation dialog whose OK takes the adapter's list to
 * asignarRepresentante or eliminarRepresentante, which start the save or delete tasks with the
 * group from the "idGrupo" extra and the session's period and code.
 */
package co.edu.meltatro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.adapter.ListaRepresentanteAdapter;
import co.edu.meltatro.asyntaskDocente.DeleteRepresentanteAsyntask;
import co.edu.meltatro.asyntaskDocente.GuardarRepresentanteAsyntask;
import co.edu.meltatro.general.view.IDialogListener;
import co.edu.meltatro.model.Representante;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.DialogUtility;
import co.edu.meltatro.utilities.ToolBarUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListarRepresentanteActivity extends AppCompatActivity {

    /**
     * Static, so every instance of this activity shares it; onCreate replaces it with the list
     * that buildList returns.
     */
    public static List<Representante> estudianteDB = new ArrayList<>();
    ListaRepresentanteAdapter adapter;
    /**
     * Static and reassigned in each onCreate, so the latest created instance's session is the one
     * every instance reads.
     */
    static SessionManager sessionManager;
    /**
     * Raw JSON kept so the dialog listeners can parse the same data again when the user confirms.
     */
    String jsonActividad = "";
    String idActividad = "";
    String grupo = "";
    /**
     * -1 means no parsed student had a non-null "estado"; buildList only ever sets it to 1, never
     * back. At -1 the screen is in assign mode and leaving asks for confirmation; at 1 it is in
     * delete mode and leaving is immediate.
     */
    int bandera = -1;
    /**
     * Stays "0" unless some student has "id_representante". After parsing, it holds the
     * representative's value, and eliminarRepresentante sends it.
     */
    String idRepre = "0";
    /**
     * Holds the "identificacion" of the student with "id_representante". Only
     * eliminarRepresentante reads this field; asignarRepresentante uses a local variable of the
     * same name.
     */
    String idEstudiante = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar_representante);
        sessionManager = new SessionManager(getApplication());
        String periodo = sessionManager.getNamePeriodo();
        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), "Representante - " + periodo, true, this);
        Intent intent = getIntent();
        RecyclerView recyclerView = findViewById(R.id.rvListaEstudiantes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Any exception here is only logged; if it happens before setAdapter, the list shows
        // nothing and adapter stays null.
        try {
            jsonActividad = intent.getStringExtra("jsonEstudiantes");
            idActividad = intent.getStringExtra("idActividad");
            grupo = intent.getStringExtra("idGrupo");
            estudianteDB = buildList(jsonActividad);
            adapter = new ListaRepresentanteAdapter(estudianteDB, this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            Log.e("listaEstudiante", "" + e);
        }
    }

    /**
     * Copies only the non-null fields of each JSON object into a new Representante, so absent
     * fields keep the model's defaults. When several objects carry "id_representante", the last
     * one decides idRepre and idEstudiante. The catch sits outside the loop, so a bad element ends
     * parsing but keeps what was added: for [valid, not-an-object, valid] the result has one item.
     */
    private List<Representante> buildList(String jsonEstudiante) {
        // Local list shadowing the static field; onCreate is what stores the result there.
        List<Representante> estudianteDB = new ArrayList<>();
        try {
            JSONArray estudianteJSON = new JSONArray(jsonEstudiante);


            for (int i = 0; i < estudianteJSON.length(); i++) {
                Representante item = new Representante();
                JSONObject objeto = estudianteJSON.getJSONObject(i);
                if (!objeto.isNull("nombres")) {
                    String nombres = objeto.getString("nombres");
                    item.setNombre(nombres);
                }
                if (!objeto.isNull("apellidos")) {
                    String apellidos = objeto.getString("apellidos");
                    item.setApellido(apellidos);
                }

                if (!objeto.isNull("id_estudiante")) {
                    String id_estudiante = objeto.getString("id_estudiante");
                    item.setIdEstudiante(id_estudiante);
                }

                if (!objeto.isNull("identificacion")) {
                    String identificacion = objeto.getString("identificacion");
                    item.setIdentificacionEst(identificacion);
                }

                if (!objeto.isNull("codigo_estudiante")) {
                    String codigo_estudiante = objeto.getString("codigo_estudiante");
                    item.setCodigo(codigo_estudiante);
                }

                if (!objeto.isNull("estado")) {
                    String estado = objeto.getString("estado");
                    item.setEstado(estado);
                    // A single student with a non-null "estado" is enough to switch the whole
                    // screen to delete mode.
                    bandera = 1;
                }
                if (!objeto.isNull("id_representante")) {
                    String id_representante = objeto.getString("id_representante");
                    item.setIdRepresentante(id_representante);
                    // The representative's own identification goes with its id.
                    idRepre = id_representante;
                    idEstudiante = item.getIdentificacionEst();
                }

                estudianteDB.add(item);
            }

        } catch (Exception e) {
            Log.e("listaEstudiante", "" + e);
        }

        return estudianteDB;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both modes inflate the same menu; delete mode only swaps the first item's icon, so
        // R.id.item_save stays the id for both actions.
        if (bandera == -1) {
            int menuRes = R.menu.menu_save_note;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(menuRes, menu);
        } else if (bandera == 1) {
            int menuRes = R.menu.menu_save_note;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(menuRes, menu);
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_delete_white));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same menu item saves or deletes depending on bandera; each path asks first and
        // returns true without reaching back().
        if (item.getItemId() == R.id.item_save) {
            if (bandera == -1) {
                IDialogListener dialogListener = new IDialogListener() {
                    @Override
                    public void setOK() {
                        List<Representante> estudiantes = adapter.getEstudiantes();
                        // Re-parsing also rewrites bandera, idRepre and idEstudiante from the same
                        // JSON, so they end with the values they had after onCreate.
                        List<Representante> estudianteLista = buildList(jsonActividad);
                        asignarRepresentante(estudiantes, estudianteLista);
                    }

                    @Override
                    public void setCancel() {
                    }

                    @Override
                    public void setOK(String code) {
                    }
                };

                AlertDialog alertDialog = DialogUtility.createMessageDialogOptions(this,
                        getResources().getString(R.string.message_actializar_representante), DialogUtility.ANIMATION_QUESTION, dialogListener);
                alertDialog.show();
                return true;
            } else if (bandera == 1) {
                IDialogListener dialogListener = new IDialogListener() {
                    @Override
                    public void setOK() {
                        List<Representante> estudiantes = adapter.getEstudiantes();
                        List<Representante> estudianteLista = buildList(jsonActividad);
                        eliminarRepresentante(estudiantes, estudianteLista);
                    }

                    @Override
                    public void setCancel() {
                    }

                    @Override
                    public void setOK(String code) {
                    }
                };

                AlertDialog alertDialog = DialogUtility.createMessageDialogOptions(this,
                        getResources().getString(R.string.message_eliminar_representante), DialogUtility.ANIMATION_QUESTION, dialogListener);
                alertDialog.show();
                return true;
            }
        }
        // Any other item, the toolbar's up arrow included, goes through back(), which in assign
        // mode asks before closing; super is still called afterwards.
        back();


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the screen closes only through finish() inside back().
        back();
    }

    /**
     * Looks for the first student in the adapter's list whose isRepresentante is true and stops
     * there: in [A, B marked, C marked] B is sent and C is never checked. With no marked student,
     * an info dialog shows for 3000 ms and nothing is sent; otherwise the save task gets the
     * session code, that student's identification, the group and the period, in that order.
     */
    public void asignarRepresentante(List<Representante> estudiantes, List<Representante> estudianteLista) {

        List<Representante> estudianteDB = new ArrayList<>();
        boolean asignado = false;
        String codigo = null;
        String idEstudiante = null;
        for (int i = 0; i < estudiantes.size() && !asignado; i++) {
            try {
                if (estudiantes.get(i).isRepresentante()) {
                    // Once a representative is found the search stops, even if the rest fails
                    asignado = true;
                    codigo = sessionManager.getCodigo();
                    // Sends the student's "identificacion", not its "id_estudiante".
                    idEstudiante = estudiantes.get(i).getIdentificacionEst();
                    Toast.makeText(this, "" + estudiantes.get(i).getNombre(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e("Guardar", "" + e);
            }
        }

        if (!asignado) {
            AlertDialog alertDialog = DialogUtility.createMessageDialog(this,
                    getResources().getString(R.string.message_nota_cambio), DialogUtility.ANIMATION_INFO);
            alertDialog.show();
            // The Handler is created on the UI thread, so the dismiss runs there 3000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                }
            }, 3000);

        } else {
            // Argument order: session code, student identification, group, period.
            new GuardarRepresentanteAsyntask(this).execute(codigo, idEstudiante, grupo, sessionManager.getPeriodo());
        }

    }

    /**
     * The request uses the representative's idEstudiante and idRepre left by the last buildList
     * call.
     */
    public void eliminarRepresentante(List<Representante> estudiantes, List<Representante> estudianteLista) {

        // Argument order here differs from the save task: identification, representative id,
        // period, group, session code.
        new DeleteRepresentanteAsyntask(this).execute(idEstudiante,idRepre,sessionManager.getPeriodo(),grupo,sessionManager.getCodigo());
    }

    /**
     * In assign mode the user must confirm before the screen closes, and Cancel keeps it open; in
     * delete mode it closes at once.
     */
    public void back(){
        if (bandera == -1) {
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

            AlertDialog alertDialog = DialogUtility.createMessageDialogOptions(this,
                    getResources().getString(R.string.message_back_representante), DialogUtility.ANIMATION_QUESTION, dialogListener);
            alertDialog.show();
        } else {
            finish();
        }
    }
}
