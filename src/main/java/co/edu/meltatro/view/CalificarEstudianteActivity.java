package co.edu.meltatro.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.ListaEstudianteAdapter;
import co.edu.meltatro.asyntaskDocente.CrudCalificacionAsyntask;
import co.edu.meltatro.general.view.IDialogListener;
import co.edu.meltatro.model.Estudiante;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.DialogUtility;
import co.edu.meltatro.utilities.ToolBarUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clase CalificarEstudianteActivity.java donde se muestran la lista de estudiantes y se manejan las acciones necesaria para calificar dichos estudiantes
 *
 */
public class CalificarEstudianteActivity extends AppCompatActivity {

    ListaEstudianteAdapter adapter;
    static SessionManager sessionManager;
    /**
     * The list is static and replaced on each onCreate. The adapter is given this same list.
     */
    public static List<Estudiante> estudianteDB = new ArrayList<>();

    /**
     * These are the JSON keys of each entry sent to CrudCalificacionAsyntask.
     */
    String paramIdActividad = "id_actividad";
    String paramIdEstudiante = "id_estudiante";
    String paramNotaActividad = "nota_actividad";
    String paramIdNotaActividad = "id_nota_actividad";
    String idActividad = "";
    String jsonActividad = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calificar_estudiante);

        sessionManager=new SessionManager(getApplication());

        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), "Representante" + " - " + sessionManager.getNamePeriodo(), true, this);

        Intent intent = getIntent();//obtiene el intent que llama a esta clase
        RecyclerView recyclerView = findViewById(R.id.rvListaEstudiantes);// obtiene el recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);// se crea un layoutmanager para organizar la lista de estudiantes del recyclerview
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);// se define la orientacion vertical del layout

        try
        {
            jsonActividad = intent.getStringExtra("jsonEstudiantes");// se obtiene el json con la lista de estudiantes
            idActividad = intent.getStringExtra("idActividad");// se obtiene el id de la actividad

            // Parsing errors are caught in buildList, which then returns the students read so far,
            // possibly none.
            estudianteDB = buildList(jsonActividad);//envia el json al metodo buildList y organiza la informacion del json para colocarla en el recyclerview

            adapter = new ListaEstudianteAdapter(estudianteDB, this);// crea y envia los datos al adaptador de Estudiante

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        }catch (Exception e){
            Log.e("listaEstudiante","" + e);
        }
    }

    /* Metodo en el que se obtiene la informacion del objeto Estudiante  del json*/
    private List<Estudiante> buildList(String jsonActividad){

        //ini agregar lista
        List<Estudiante> listaEstudiantes =  new ArrayList<>();
        // The list keeps the JSON array order, which modificarNota relies on to pair edited and
        // original students by index. A null or missing field leaves that property unset.
        try {
            JSONArray jsonArray = new JSONArray(jsonActividad);//variable que almacena el json
            for (int i = 0; i < jsonArray.length(); i++) {
                Estudiante estudiante = new Estudiante();// se crea un objeto de la clase estudiante
                JSONObject jsonObject = jsonArray.getJSONObject(i);//obtiene el json rellenado con los estudiantes
                if (!jsonObject.isNull("nombres")) {
                    String text = jsonObject.getString("nombres");
                    estudiante.setNombre(text);// almacena el nombre del estudiante en la clase Estudiante
                }

                if (!jsonObject.isNull("apellidos")) {
                    String text = jsonObject.getString("apellidos");
                    estudiante.setApellido(text);// almacena el apellido del estudiante en la clase Estudiante
                }

                if (!jsonObject.isNull("id_estudiante")) {
                    String text = jsonObject.getString("id_estudiante");
                    estudiante.setIdEstudiante(text);// almacena el id del estudiante en la clase Estudiante
                }

                if (!jsonObject.isNull("identificacion")) {
                    String text = jsonObject.getString("identificacion");
                    estudiante.setIdentificacionEst(text);// almacena la identificacion del estudiante en la clase Estudiante
                }

                if (!jsonObject.isNull("nota")) {
                    String text = jsonObject.getString("nota");
                    estudiante.setCalificacion(text);// almacena la calificacion del estudiante en la clase Estudiante
                }

                if (!jsonObject.isNull("id_nota_actividad")) {
                    String text = jsonObject.getString("id_nota_actividad");
                    estudiante.setIdActividad(text);// almacena el id de la actividad del estudiante en la clase Estudiante
                }

                if (!jsonObject.isNull("codigo_estudiante")) {
                    String text = jsonObject.getString("codigo_estudiante");
                    estudiante.setCodigo(text);// almacena el codigo del estudiante en la clase Estudiante
                }

                if (!jsonObject.isNull("estado")) {
                    String text = jsonObject.getString("estado");
                    estudiante.setEstadoCalificacion(text);// almacena el estado de la calificacion en la clase Estudiante
                }

                listaEstudiantes.add(estudiante);// agrega un estudiante al array list de estudiantes previamente creada
            }
        } catch (Exception e) {
            Log.e("listaEstudiante", "" + e);
        }
        return listaEstudiantes;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Saving first asks for confirmation, and only OK sends the changes.
        if (item.getItemId() == R.id.item_save)
        {
            IDialogListener listener = new IDialogListener() {
                @Override
                public void setOK(String text) {

                }

                @Override
                public void setOK() {
                    // The baseline is rebuilt from the original JSON instead of reusing
                    // estudianteDB, which the adapter shares. This way it holds the grades exactly
                    // as received.
                    List<Estudiante> est = adapter.getEstudiantes();//se obtiene el array list de Estudiante
                    modificarNota(est, buildList(jsonActividad));
                }

                @Override
                public void setCancel() {

                }
            };
            //se muestra un mensaje de alerta para realizar la operacion
            DialogUtility.createMessageDialogOptions(this,getResources().getString(R.string.message_actializar_nota),
                    DialogUtility.ANIMATION_QUESTION, listener).show();
            // Returning true consumes the save item, so super is not called.
            return true;
        }else {
            // Any other item, such as the up button, asks before leaving. super is still called
            // afterwards.
            back();

        }
        return super.onOptionsItemSelected(item);
    }

    //metodo para que cuando se presione un boton " back " se mustre un mensaje y hacer dicha operacion con un boton de volver.
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity closes only when the user confirms
        // the dialog.
        back();

    }

    // metodo para que cuando se presione un boton " back " se mustre un mensaje y hacer dicha operacion con un boton de volver.
    public void back()
    {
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

        //se muestra un mensaje de alerta para realizar la operacion
        DialogUtility.createMessageDialogOptions(this,getResources().getString(R.string.message_back_nota),
                DialogUtility.ANIMATION_QUESTION, listener).show();
    }

    /* Metodo para crear arrays de las notas que fueron modificadas */
    public void modificarNota (List<Estudiante> estudiantesEditados, List<Estudiante> estudianteDB)
    {
        // Students are paired by index, so both lists must have the same order and length. Each
        // changed row becomes one JSON entry. A row that throws, for example with an unparsable
        // grade or a missing baseline index, is logged and skipped while the others go on.
        List<Estudiante> estudianteCambio = new ArrayList<>();//se crea un nuevo arrayList para notas editadas
        List<Estudiante> estudianteNuevo = new ArrayList<>();//se crea un nuevo arrayList para notas nuevas
        List<Estudiante> estudianteBorrado = new ArrayList<>();//se crea un nuevo arrayList para notas borradas

        // The kind of change shows only in the keys. A new grade has nota but no
        // id_nota_actividad, a deletion has id_nota_actividad but no nota, and an update has both.
        JSONArray respuesta = new JSONArray();

        for (int i = 0; i < estudiantesEditados.size(); i ++)
        {
            try{

                JSONObject json = new JSONObject();

                //if que valida que se haya editado una nota; sin nota antes, un campo vacio no es cambio
                if (!estudiantesEditados.get(i).getCalificacion().equals(estudianteDB.get(i).getCalificacion() == null ? "" : estudianteDB.get(i).getCalificacion()))
                {
                    //if que valida el objeto es nuevo
                    if (estudianteDB.get(i).getCalificacion() == null)
                    {
                        json.put(paramIdActividad, idActividad);
                        json.put(paramIdEstudiante, estudiantesEditados.get(i).getIdEstudiante());
                        json.put(paramNotaActividad, estudiantesEditados.get(i).getCalificacion());

                        respuesta.put(json);
                        estudianteNuevo.add(estudiantesEditados.get(i));
                    }
                    else if (estudiantesEditados.get(i).getCalificacion().equals(""))//if que valida que se borro una nota
                    {
                        json.put(paramIdNotaActividad, estudiantesEditados.get(i).getIdActividad());
                        json.put(paramIdActividad, idActividad);
                        json.put(paramIdEstudiante, estudiantesEditados.get(i).getIdEstudiante());

                        respuesta.put(json);
                        estudianteBorrado.add(estudiantesEditados.get(i));
                    }
                    else// se modifico la nota ya existente
                    {
                        // The comparison is numeric, so "4" and "4.0" count as the same grade and
                        // nothing is sent. A non-numeric grade throws NumberFormatException and
                        // the row is skipped.
                        Double notaAnterior = Double.parseDouble(estudianteDB.get(i).getCalificacion());
                        Double notaEditada = Double.parseDouble(estudiantesEditados.get(i).getCalificacion());

                        //se compara la nota editada con la nota anterior.
                        if (notaAnterior.compareTo(notaEditada) != 0)
                        {
                            json.put(paramIdNotaActividad, estudiantesEditados.get(i).getIdActividad());
                            json.put(paramIdActividad, idActividad);
                            json.put(paramNotaActividad, estudiantesEditados.get(i).getCalificacion());
                            json.put(paramIdEstudiante, estudiantesEditados.get(i).getIdEstudiante());
                            respuesta.put(json);
                            estudianteCambio.add(estudiantesEditados.get(i));
                        }
                    }
                }

            }catch (Exception e){
                Log.e("Guardar","" + e);
            }
        }

        // Nothing changed, so an informative message is shown and no task is started.
        if (respuesta.length() == 0)
        {
            //se muestra un mensaje no se realizo el cambio.
            AlertDialog dialog = DialogUtility.createMessageDialog(this,
                    getResources().getString(R.string.message_nota_cambio),
                    DialogUtility.ANIMATION_INFO);
            dialog.show();

            // delay para que se cierre el cuadro de diálogo
            Handler mHandler = new Handler();
            // The Handler is created on the UI thread, so the dismiss runs there after 3000 ms.
            // The dialog has no buttons and is not cancelable, so this is the only way it closes.
            mHandler.postDelayed(
                    new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 3000L);
        }
        else
        {
            // crea y ejecuta la tarea asincrona con el array de calificaciones.
            CrudCalificacionAsyntask crudcalificacion = new CrudCalificacionAsyntask(this);
            // The task receives all new, changed and deleted entries in a single array.
            crudcalificacion.execute(respuesta);
        }

    }
}
