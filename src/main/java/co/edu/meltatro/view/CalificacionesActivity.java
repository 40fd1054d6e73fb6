package co.edu.meltatro.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.MateriaDocenteAdapter;
import co.edu.meltatro.conexion.ConexionSQLiteHelper;
import co.edu.meltatro.general.view.IDialogListener;
import co.edu.meltatro.model.MateriaDocente;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.DialogUtility;
import co.edu.meltatro.utilities.ToolBarUtility;

import com.multilevelview.MultiLevelRecyclerView;
import com.multilevelview.models.RecyclerViewItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase notas activity donde se muestran las materias y se manejan las acciones necesarias para calificar una materia
 *
 */
public class CalificacionesActivity extends AppCompatActivity implements Serializable {

    /**
     * The field is static, but it is replaced with a new SessionManager on every onCreate.
     */
    static SessionManager sessionManager;
    public List<MateriaDocente> materiaDocentes;
    int[] pos = {-1, -1, -1, -1};
    CharSequence[] items_periodo;
    String item;
    ConexionSQLiteHelper conn;
    CharSequence[] items_id_periodo;
    String id_item = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calificaciones);

        sessionManager=new SessionManager(getApplication());

        // The subtitle is "Calificaciones - " followed by the current period name.
        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), "Calificaciones" + " - " + sessionManager.getNamePeriodo(), true, this);

        Intent intent = getIntent();//obtiene el intent que llama a  esta clase calificaciones

        try
        {
            String jsonMaterias = intent.getStringExtra("jsonMaterias");

            if (jsonMaterias == null || jsonMaterias.equals(""))
            {
                // No materias were received, and the dialog's only button finishes the activity.
                // With a connection the message points to the server, and without one it points to
                // the connection.
                IDialogListener listener = new IDialogListener() {
                    @Override
                    public void setOK(String text) {

                    }

                    @Override
                    public void setOK() {
                        finish();
                    }

                    @Override
                    public void setCancel() {

                    }
                };

                //en caso de que la variable json materia este vacia se muestra un mensaje de error de conexion o del servidor.
                if (SessionManager.connectionCheck(CalificacionesActivity.this))
                {
                    // envia un mensaje hacia la clase createMessageDialogOptionsSimple donde se le manda el contexto, el mensaje, el icono y el listener
                    DialogUtility.createMessageDialogOptionsSimple(this,
                            getResources().getString(R.string.message_error_servidor),
                            DialogUtility.ANIMATION_WARNING, listener).show();
                }
                else
                {
                    // envia un mensaje hacia la clase createMessageDialogOptionsSimple donde se le manda el contexto, el mensaje, el icono y el listener
                    DialogUtility.createMessageDialogOptionsSimple(this,
                            getResources().getString(R.string.message_error_conexion),
                            DialogUtility.ANIMATION_WARNING, listener).show();
                }
            }
            else
            {
                // getMateriaDocente returns List<?>, and the raw cast lets it be assigned to
                // List<MateriaDocente>. The items are MateriaDocente at levels 0, 1 and 2.
                materiaDocentes = (List) getMateriaDocente(jsonMaterias);//envia el json al metodo getMateriaDocente y organiza la informacion del json para colocarla en el recyclerview

                MultiLevelRecyclerView multiLevelRecyclerView = findViewById(R.id.rv_listDocente);//obtiene el recyclerview
                multiLevelRecyclerView.setLayoutManager(new LinearLayoutManager(CalificacionesActivity.this));// Obtiene el layout manager para organizar el recyclerview
                // The adapter receives a tree: materias have modalidades as children, and
                // modalidades have grupos as children.
                multiLevelRecyclerView.setAdapter(new MateriaDocenteAdapter(this, CalificacionesActivity.this, materiaDocentes, multiLevelRecyclerView));// crea y envia los datos al adaptador de las materias, modalidades y grupos
                multiLevelRecyclerView.setToggleItemOnClick(false);
                multiLevelRecyclerView.setAccordion(false);
            }



        }catch (Exception e){

            // Any exception raised in the try block lands here and is shown as having no materias
            // in the current period. OK then closes the screen.
            IDialogListener listener = new IDialogListener() {
                @Override
                public void setOK(String text) {

                }

                @Override
                public void setOK() {
                    finish();
                }

                @Override
                public void setCancel() {

                }
            };

            //en caso de que la variable json materia sea null o vacia se muestra un mensaje con el aviso de que no tiene registradas materias en el periodo actual.
            DialogUtility.createMessageDialogOptionsSimple(this, "No tiene materias para calificar en este periodo:" + "\n" +
                    sessionManager.getNamePeriodo(), DialogUtility.ANIMATION_INFO, listener).show();

        }

    }

    /* Metodo en el que se obtiene la informacion materia, modalidades y grupos del json*/
    public List<?> getMateriaDocente(String jsonMaterias) throws JSONException {
        // Returns null only for null input. Otherwise it returns a list, possibly empty.
        if (jsonMaterias != null)// Verifica que jsonMaterias tenga datos
        {
            List listamaterias = new ArrayList();

            //ini agregar materias
            try {
                // Any exception while parsing stops the whole loop. Materias already added are
                // kept, the one in progress is dropped, and the list parsed so far is returned.
                JSONArray jsonArray = new JSONArray(jsonMaterias);//variable que almacena el json
                for (int i = 0; i < jsonArray.length(); i++) {
                    MateriaDocente materiaDocente = new MateriaDocente(0);// se crea un objeto de la clase MateriaDocente = 0 seria el tipo de lista
                    List<RecyclerViewItem> listaModalidades = new ArrayList<>();// se crea un array list de modalidades
                    JSONObject jsonObject = jsonArray.getJSONObject(i);//obtiene el json rellenado con las materias
                    // getString returns the JSON text of a nested object, which is parsed again.
                    // So "asignatura" may be either an object or a string holding JSON.
                    if (!jsonObject.isNull("asignatura")) {
                        String text = jsonObject.getString("asignatura");
                        JSONObject jsa = new JSONObject(text);
                        text = jsa.getString("asignatura_nombre");
                        materiaDocente.setMateria(text);// almacena el nombre de la materia en la clase MateriaDocente
                        materiaDocente.setText(text);// almacena el text de la materia en la clase MateriaDocente
                    }

                    // ini agregar modalidades
                    if (!jsonObject.isNull("intensidades_horarias")) {
                        String jsonModalidad = jsonObject.getString("intensidades_horarias");//obtiene el json de las modalidades
                        JSONArray modalidadesArray = new JSONArray(jsonModalidad);
                        String modalidad = "";
                        String porcentaje = "";
                        String solicitud = "";

                        for (int j = 0; j < modalidadesArray.length(); j++)
                        {
                            List<RecyclerViewItem> listaGrupos = new ArrayList<>();
                            MateriaDocente modalidades = new MateriaDocente(1);//tipo de lista modalidades
                            JSONObject modalidadObj = modalidadesArray.getJSONObject(j);
                            // A modalidad without LabacTipoModalidad is still added, without a
                            // name, so its groups stay in the list.
                            if (!modalidadObj.isNull("LabacTipoModalidad")) {
                                String jsonTipoModalidad = modalidadObj.getString("LabacTipoModalidad");//obtiene el json de la modalidad
                                JSONObject jsm = new JSONObject(jsonTipoModalidad);
                                modalidad = jsm.getString("detalle");

                                modalidades.setModalidad(modalidad);// almacena la modalidad en la clase MateriaDocente
                                modalidades.setText(modalidad);// almacena el text de la modalidad en la clase MateriaDocente

                                // The percentage is optional. Without it, porcentaje is not set on
                                // this modalidad.
                                if (!modalidadObj.isNull("LabacPorcentajeMod")) {
                                    String jsonPor = modalidadObj.getString("LabacPorcentajeMod");//obtiene el json del porcentaje de modalidad
                                    JSONObject jsp = new JSONObject(jsonPor);
                                    porcentaje = jsp.getString("porcentaje");

                                    modalidades.setPorcentaje(porcentaje); // almacena el porcentaje de la modalidad en la clase MateriaDocente
                                }
                            }

                            listaModalidades.add(modalidades);// agrega una modalidad al array list de modalidades previamente creada

                            // ini agregar grupos
                            if (!modalidadObj.isNull("grupos")) {
                                String jsonGrupos = modalidadObj.getString("grupos");// obtiene el json de los grupos
                                JSONArray gruposArray = new JSONArray(jsonGrupos);
                                for (int k = 0; k < gruposArray.length(); k++) {
                                    MateriaDocente grupos = new MateriaDocente(2);// tipo de lista grupos
                                    JSONObject grupoObj = gruposArray.getJSONObject(k);
                                    // Reset for each group, so a missing field stays empty.
                                    String id_grupo = "";
                                    String grupo = "";
                                    if (!grupoObj.isNull("id_grupo")) {
                                        id_grupo = grupoObj.getString("id_grupo");// obtiene el id del grupo
                                    }

                                    if (!grupoObj.isNull("num_grupo")) {
                                        grupo = grupoObj.getString("num_grupo");// obtiene el nombre del grupo
                                    }

                                    if (!grupoObj.isNull("solicitudes")) {
                                        String solicitudesJson = grupoObj.getString("solicitudes");// obtiene el json de la solicitud
                                        JSONArray solicitudesArray = new JSONArray(solicitudesJson);

                                        // Reset for each group, so a group with an empty
                                        // solicitudes array gets "".
                                        solicitud = "";
                                        // With several solicitudes the last non-null
                                        // id_solicitud_oferta wins. For example, ids 10 then 12
                                        // give 12.
                                        for (int l = 0; l < solicitudesArray.length(); l++) {
                                            JSONObject solicitudObj = solicitudesArray.getJSONObject(l);
                                            if (!solicitudObj.isNull("id_solicitud_oferta")) {
                                                solicitud = solicitudObj.getString("id_solicitud_oferta");// obtiene el id de la solicitud oferta
                                            }
                                        }
                                    } else {
                                        solicitud = "";
                                    }

                                    grupos.setGrupo(grupo);// almacena el nombre del grupo en la clase MateriaDocente
                                    grupos.setIdGrupo(id_grupo);// almacena el id del grupo en la clase MateriaDocente
                                    grupos.setSolicitudOferta(solicitud);// almacena la informacion de la solicitud en la clase MateriaDocente
                                    // This is the label shown in the list. For example, num_grupo
                                    // "3" gives "Grupo 3".
                                    grupos.setText("Grupo" + " " + grupo);// almacena el text del grupo en la clase MateriaDocente

                                    listaGrupos.add(grupos);// agrega un grupo al array list de grupos previamente creada
                                }
                                modalidades.addChildren(listaGrupos);

                            }
                        }
                        // A materia gets children only when intensidades_horarias is present.
                        // Otherwise it is added as a leaf.
                        materiaDocente.addChildren(listaModalidades);

                    }

                    // The materia is added even when "asignatura" is missing, in which case no
                    // name or text is set.
                    listamaterias.add(materiaDocente);// agrega una MateriaDocente al array list de MateriaDocente previamente creada
                }
            } catch (Exception e) {
                // Errors are only logged, so the caller gets the partial list rather than an
                // exception.
                Log.e("MuditLog", "" + e);
            }

            return listamaterias;
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This activity inflates no options menu, so the expected item is the toolbar up button
        // enabled in onCreate. Here it acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
