/*
 * Shows a group's evaluative activities as a vertical list. onCreate reads a JSON array string and
 * a group id from the launching Intent. buildList turns each array element into an
 * ActividadEvaluativa stamped with that group, and the result feeds an ActividadEvaluativaAdapter
 * on the RecyclerView. The group field must be set before buildList runs, because every item
 * copies it. A missing or empty JSON string shows a toast instead of a list, and an exception
 * while setting up the list shows a different toast.
 */
package co.edu.meltatro.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.ActividadEvaluativaAdapter;
import co.edu.meltatro.model.ActividadEvaluativa;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.ToolBarUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetalleCalificacionActivity extends AppCompatActivity{
    /**
     * Re-created on each onCreate; this class reads it only for the period name shown as the
     * toolbar subtitle.
     */
    static SessionManager sessionManager;
    /**
     * Group id from the "grupo" extra; buildList copies it into every item, so it must be assigned
     * first.
     */
    String group = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_calificacion);
        sessionManager = new SessionManager(getApplication());
        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), sessionManager.getNamePeriodo(), true, DetalleCalificacionActivity.this);
        ((ScrollView)this.findViewById(R.id.scrollDesc)).smoothScrollTo(0,0);
        Intent intent = getIntent();
        RecyclerView recyclerView = findViewById(R.id.rvNotas);
        // The manager is attached to the RecyclerView only in the branch that has data to show.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        try {
            String json = intent.getStringExtra("jsonActividades");
            // Read before buildList is called so each built item carries this group; it stays null
            // if the extra is absent.
            group = intent.getStringExtra("grupo");
            // A null string and an empty string both mean nothing to grade, and the list then gets
            // no adapter.
            if(json == null || json.equals("")){
                Toast.makeText(this, "No Tiene Actividades A Calificar.", Toast.LENGTH_LONG).show();
            }else {
                ActividadEvaluativaAdapter actividadEvaluativaAdapter = new ActividadEvaluativaAdapter(this.buildList(json), DetalleCalificacionActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(actividadEvaluativaAdapter);
            }
        }catch (Exception e){
            // Reached when building the adapter or setting up the list throws; JSON errors are
            // caught inside buildList and never reach here.
            Toast.makeText(this, "No Tiene Grupo A Calificar.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps each element's keys to setters: id_actividad_evaluativa, id_didactica_evaluativa,
     * descripcion, porcentajeActividad, descripcionDidactica, porcentajeDidactica and
     * id_solicitud_oferta. If parsing fails partway, the items built so far are still returned.
     * For example, if element 2 of 4 is not an object, the list holds elements 0 and 1 only, and
     * text that is not a JSON array gives an empty list.
     */
    private List<ActividadEvaluativa> buildList(String contenidoJsonArray){
        List<ActividadEvaluativa> actividadEvaluativas = new ArrayList<ActividadEvaluativa>();
        JSONArray jsonArray = null;
        try{
            jsonArray = new JSONArray(contenidoJsonArray);
            for (int i = 0; i < jsonArray.length(); i++){
                ActividadEvaluativa actividadEvaluativa = new ActividadEvaluativa();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                actividadEvaluativa.setIdGrupo(group);
                // isNull is true for both a missing key and an explicit JSON null, so a setter
                // runs only for present values and an absent key leaves that field unset.
                if(!jsonObject.isNull("id_actividad_evaluativa")){
                    actividadEvaluativa.setIdActividadEvaluativa(jsonObject.getString("id_actividad_evaluativa"));
                }
                if(!jsonObject.isNull("id_didactica_evaluativa")){
                    actividadEvaluativa.setIdDidacticaEvaluativa(jsonObject.getString("id_didactica_evaluativa"));
                }
                if(!jsonObject.isNull("descripcion")) {
                    actividadEvaluativa.setActividadEvaluativa(jsonObject.getString("descripcion"));
                }
                if(!jsonObject.isNull("porcentajeActividad")){
                    actividadEvaluativa.setPorcentajeActividad(jsonObject.getString("porcentajeActividad"));
                }
                if(!jsonObject.isNull("descripcionDidactica")){
                    actividadEvaluativa.setDidacticaEvaluativa(jsonObject.getString("descripcionDidactica"));
                }
                if(!jsonObject.isNull("porcentajeDidactica")){
                    actividadEvaluativa.setPorcentajeDidactica(jsonObject.getString("porcentajeDidactica"));
                }
                if(!jsonObject.isNull("id_solicitud_oferta")){
                    actividadEvaluativa.setIdSolicitudOferta(jsonObject.getString("id_solicitud_oferta"));
                }
                actividadEvaluativas.add(actividadEvaluativa);
            }
        }catch (Exception e){
            // Logs the error and falls through, so the caller gets a partial or empty list rather
            // than an exception.
            Log.e("MuditLog", "" + e+"");
        }
        return  actividadEvaluativas;
    }

    /**
     * Any menu item, the toolbar's up arrow included, just goes back to the previous screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
