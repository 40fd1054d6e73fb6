/*
 * Fetches a student's grades for the session period with an HTTP GET, parses the JSON into a
 * three-level tree of NotaEstudiante items (subject, modality, activity) and shows one tab per
 * subject. onPreExecute shows a spinner, doInBackground hands the first argument to
 * calificaciones, which reads the body into jsonStr and passes it to getNotas, and onPostExecute
 * either builds the tabs or shows a dialog that closes the activity. The errorConection flag is
 * the state shared between the background step and the UI step. execute must receive the student
 * code as its first argument.
 */
package co.edu.meltatro.asyntask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.TabAdapter;
import co.edu.meltatro.general.view.IDialogListener;
import co.edu.meltatro.model.NotaEstudiante;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.DialogUtility;
import co.edu.meltatro.view.fragment.NotasListFragment;

import com.google.android.material.tabs.TabLayout;
import com.multilevelview.models.RecyclerViewItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result type is List<?>, but every element getNotas adds is a NotaEstudiante, and
 * onPostExecute casts each element back to that type.
 */
public class NotasEstudianteAsyntask extends AsyncTask<String,Void,List<?>> {
     /**
      * calificaciones appends the code and the session period to this base, so code "123" with
      * period "2" requests ".../getCalificacionesEstudiante/123/2".
      */
     String serverUrl="https://api.school.example:3008/foas/getCalificacionesEstudiante/";
     /**
      * Holds the whole response body once the read loop finishes; calificaciones then passes it to
      * getNotas.
      */
     String jsonStr=null;
    private final String LOG_TAG = NotasEstudianteAsyntask.class.getSimpleName();
    private Activity activity;
    ProgressDialog progressDialog;
    FragmentManager fragmentManager;
    /**
     * This is set only in the background step when a connect timeout occurs or the server answers
     * with an error status. onPostExecute reads it to choose between the server-error message and
     * the no-subjects message.
     */
    boolean errorConection=false;
    SessionManager sessionManager;

    /**
     * The fragment manager is kept for the TabAdapter built in onPostExecute. The SessionManager
     * is built from the application so that it can supply the period id and period name.
     */
    public NotasEstudianteAsyntask(Activity activity, FragmentManager fragmentManager)
    {
        this.activity=activity;
        this.fragmentManager=fragmentManager;
        this.sessionManager=new SessionManager(activity.getApplication());
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog=new ProgressDialog(activity);
        progressDialog.setMessage("Cargando...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Because the dialog can't be cancelled, it stays up until the dismiss at the end of
        // onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();

    }

    @Override
    protected List<?> doInBackground(String... params) {
        // An execute call with no arguments throws ArrayIndexOutOfBoundsException here.
        return calificaciones(params[0]);
    }

    @Override
    protected void onPostExecute(List<?> json) {
       // Both a null result (network or read failure) and an empty list (no subjects, or a body
       // that parsed to nothing) go to the dialog branch.
       if(json!=null && json.size()!=0){
           try {

                List<RecyclerViewItem> listNotas = new ArrayList<RecyclerViewItem>();
                List<String> materias=new ArrayList<String>();

               //adaptador
               TabAdapter adapter=new TabAdapter(fragmentManager);

                ViewPager viewPager = activity.findViewById(R.id.viewPager);

                //creacion del tabLayout sau
                TabLayout tabLayout=activity.findViewById(R.id.tablayout);

               String materia="";

               // Each element is cast to NotaEstudiante, and its children become the content of
               // that subject's tab.
               for(int i=0;i<json.size();i++){

                   materia = ((NotaEstudiante) json.get(i)).getMateria();
                   materias.add(((NotaEstudiante) json.get(i)).getMateria());

                   listNotas =  ((NotaEstudiante) json.get(i)).getChildren();

                       // A subject with an empty name gets no tab. If getMateria returns null,
                       // equals throws, and the catch below ends the loop, so later subjects get
                       // no tab either.
                       if (materia.equals("")) {

                       } else {
                           // The adapter is set again and the tabs are relinked after each added
                           // fragment, so the pager and tab strip match the fragments added so
                           // far.
                           adapter.addFragment(NotasListFragment.newInstance(listNotas), materia);
                           viewPager.setAdapter(adapter);

                           //vinculando viewpager
                           tabLayout.setupWithViewPager(viewPager);
                       }

               }

           }catch (Exception e){
               // Any failure while building the tabs is only logged, and the spinner is still
               // dismissed below.
               Log.d(LOG_TAG,"erro"+e);


           }

       }else{

           // An online failure shows either the server-error text (info animation) or the no-subjects text
           // for the session period name. An offline failure shows the connection text (warning animation).
           // Pressing OK closes the activity in both cases.
           if (SessionManager.connectionCheck(activity)) {
               // The period name is shown in the no-subjects message.
               String periodo=sessionManager.getNamePeriodo();
               // Only the plain setOK callback does anything: it finishes the activity.
               IDialogListener iDialogListener = new IDialogListener() {
                   @Override
                   public void setOK() {
                       activity.finish();
                   }

                   @Override
                   public void setOK(String object) {

                   }

                   @Override
                   public void setCancel() {

                   }
               };
               // errorConection is true after a timeout or an error status. Otherwise the result
               // was an empty list, or null from a read or parse failure that wasn't a connect
               // timeout.
               if(errorConection){
                   DialogUtility.createMessageDialogOptionsSimple(activity, activity.getResources().getString(R.string.message_error_servidor), DialogUtility.ANIMATION_INFO, iDialogListener).show();
               }
               else{
                   DialogUtility.createMessageDialogOptionsSimple(activity, "Aun no se le asignan materias en este periodo:\n"+periodo, DialogUtility.ANIMATION_INFO, iDialogListener).show();
               }
           } else {
               IDialogListener iDialogListener = new IDialogListener() {
                   @Override
                   public void setOK() {
                       activity.finish();
                   }

                   @Override
                   public void setOK(String object) {

                   }

                   @Override
                   public void setCancel() {

                   }
               };
               DialogUtility.createMessageDialogOptionsSimple(activity, activity.getResources().getString(R.string.message_error_conexion), DialogUtility.ANIMATION_WARNING, iDialogListener).show();
           }

       }

        // Reached on every path through onPostExecute, including when tab building failed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns null on a timeout, an IOException, an empty body or a JSONException. Only a timeout
     * or an error status sets errorConection. The 8000 ms limit covers connecting and each read.
     */
    private List<RecyclerViewItem> calificaciones(String codigo)  {
        HttpURLConnection urlConnection=null;
        BufferedReader reader=null;

        try{
            String periodo;
            // The period id, not the period name, becomes the last path segment.
            periodo=sessionManager.getPeriodo();
            URL url=new URL(serverUrl+codigo+"/"+periodo);

            urlConnection= (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");

            urlConnection.setRequestProperty("Content-Type","application/json");
            urlConnection.setConnectTimeout(8000);
            urlConnection.setReadTimeout(8000);


            urlConnection.connect();

            // The flag is set before getInputStream. For an error status getInputStream throws, so
            // the IOException catch returns null while the flag stays true.
            if (urlConnection.getResponseCode() >= 400) {
                errorConection=true;
            }
            InputStream inputStream=urlConnection.getInputStream();

            StringBuffer buffer=new StringBuffer();

            if(inputStream==null){
                return  null;
            }
            reader=new BufferedReader(new InputStreamReader(inputStream));

            String linea;

            // Each line is rejoined with "\n", so a body of "[" and "]" becomes "[\n]\n".
            while ((linea=reader.readLine())!=null){
                buffer.append(linea+"\n");
            }
            // An empty body returns null, which leads to the no-subjects dialog unless the flag
            // was set.
            if(buffer.length()==0){
                return null;
            }
            jsonStr=buffer.toString();
        }catch (SocketTimeoutException tm){
            errorConection=true;
            tm.printStackTrace();
            return null;

        }
        catch (IOException e){
            // A connect timeout reported as a plain IOException is recognised only by this exact
            // message.
            if(e.getMessage()!=null) {
                if (e.getMessage().equals("connect timed out")) {
                    errorConection=true;
                }
            }
            e.printStackTrace();
            return null;
        }finally {
            // Runs on every exit, including the early returns, so the connection is released and
            // the reader closed.
            if(urlConnection!=null){
                urlConnection.disconnect();

            }
            if(reader!=null){
                try {
                    reader.close();
                }catch (IOException e){
                    Log.e(LOG_TAG,"Error ",e);
                }

            }
        }
        try {
            // jsonStr is non-null here, because every path that leaves it null returns earlier.
            return getNotas(jsonStr);
        } catch (JSONException e) {
            Log.e("error",e.getMessage(),e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null only for a null input. Any exception while parsing is caught inside and logged,
     * and the subjects built up to that point are returned. A malformed body therefore gives a
     * partial or empty list rather than null.
     */
    private List<RecyclerViewItem> getNotas(String jsonStr) throws JSONException {
        if (jsonStr != null) {
            JSONObject notaObject;
            JSONArray notaJsonArray;
            JSONArray didacticaJsonArray;
            JSONArray modalidadesJsonArry;
            List<RecyclerViewItem> listNotas = new ArrayList<RecyclerViewItem>();
            List<RecyclerViewItem> listChilds = new ArrayList<RecyclerViewItem>();
            List<RecyclerViewItem> listSubChilds = new ArrayList<RecyclerViewItem>();
            String didactica="";
            String actividad="";
            String nota="";
            String docente="";
            // -1 marks "no numeric final grade". It is reset for each subject before the summary
            // row is built.
            double cont=-1;
            String estado="";
            String mensaje="";

            try {
                notaJsonArray = new JSONArray(jsonStr);
                ArrayList<String> listMaterias = new ArrayList<String>();

                for (int i = 0; i < notaJsonArray.length(); i++) {
                    // Subjects are built with 0, modality rows with 1 and activity rows with 2,
                    // and they are linked through addChildren.
                    NotaEstudiante note = new NotaEstudiante(0);
                    listChilds = new ArrayList<RecyclerViewItem>();

                    notaObject = notaJsonArray.getJSONObject(i);
                    //Agregando las materias
                    if (!notaObject.isNull("asignatura_nombre")) {
                        String materia = notaObject.getString("asignatura_nombre");
                        note.setMateria(materia);
                        note.setText(materia);


                    }
                    // getString returns the array's JSON text, which new JSONArray parses back
                    // into an array.
                    if (!notaObject.isNull("modalidades")) {
                        String modalidades = notaObject.getString("modalidades");

                        modalidadesJsonArry = new JSONArray(modalidades);

                        for (int p = 0; p < modalidadesJsonArry.length(); p++) {

                            NotaEstudiante notaModalidad =null;
                            listSubChilds = new ArrayList<RecyclerViewItem>();

                            notaModalidad = new NotaEstudiante(1);

                            JSONObject modalidadObject = modalidadesJsonArry.getJSONObject(p);

                            // A modality with a null name gets no row in the subject's list.
                            if (modalidadObject.isNull("modalidad")) {
                            } else {
                                // With modalidad "Teórica", porcentaje "40" and nota_modalidad
                                // "3.5", the text is "Teórica 40%\n(Acumulado: 3.5)".
                                String notafinal = "\n(Acumulado: " + modalidadObject.getString("nota_modalidad") + ")";
                                String modalidad = modalidadObject.getString("modalidad") + " " + modalidadObject.getString("porcentaje") + "%" + notafinal;
                                notaModalidad.setModalidad(modalidad);
                                notaModalidad.setText(modalidad);
                                listChilds.add(notaModalidad);
                            }
                            // The summary row is appended after the last modality row, so it ends
                            // up last in the subject's list. A subject with an empty modalidades
                            // array gets no summary.
                            if (p == modalidadesJsonArry.length() - 1) {
                                // cont and mensaje are shared across subjects, so they are cleared
                                // here to keep the previous subject's values from carrying over.
                                cont=-1;
                                mensaje="";

                                if(!notaObject.isNull("estado_nota")){
                                    estado=notaObject.getString("estado_nota");

                                    // A nota_final that is neither "--" nor numeric keeps cont at
                                    // -1 and is shown as it came.
                                    if(!notaObject.getString("nota_final").equals("--")){
                                        try {
                                            cont=Double.parseDouble(notaObject.getString("nota_final"));
                                        } catch (NumberFormatException e) {
                                        }
                                    }

                                    // An estado_nota of "I" labels the grade as final, and any
                                    // other value labels it as provisional. A null estado_nota
                                    // leaves mensaje empty and cont at -1.
                                    if(estado.equals("I")){
                                        mensaje="Calificación final ";
                                    }
                                    else{
                                        mensaje="Calificación provisional ";
                                    }
                                }

                                // A numeric grade above 5 shows "Falta porcentajes" instead of the
                                // grade. A nota_final of "4.2" with estado "I" gives "Calificación
                                // final 4.2", and "--" gives "<label>--". A missing nota_final key
                                // throws, and the catch below stops parsing.
                                if(cont > 5){
                                    NotaEstudiante notaResumen = new NotaEstudiante(1);
                                    String datosDocente = "Falta porcentajes";
                                    notaResumen.setText(datosDocente);
                                    notaResumen.setDidactica("#");
                                    listChilds.add(notaResumen);
                                }else{
                                    String datosDocente =mensaje+notaObject.getString("nota_final");
                                    NotaEstudiante notaResumen = new NotaEstudiante(1);
                                    notaResumen.setText(datosDocente);
                                    notaResumen.setDidactica("#");
                                    listChilds.add(notaResumen);
                                }
                            }

                            //Agragando didactiicas y actividades

                            if (!modalidadObject.isNull("didacticas")) {
                                String didacticas = modalidadObject.getString("didacticas");
                                didacticaJsonArray = new JSONArray(didacticas);


                                for (int j = 0; j < didacticaJsonArray.length(); j++) {
                                    NotaEstudiante notaActividad = new NotaEstudiante(2);
                                    // Reset for each row, so a null field shows empty.
                                    docente="";
                                    didactica="";
                                    actividad="";
                                    nota="";
                                    didacticaJsonArray = new JSONArray(didacticas);
                                    JSONObject didacticaObject = didacticaJsonArray.getJSONObject(j);
                                    if (!didacticaObject.isNull("docente")) {
                                        docente = didacticaObject.getString("docente");
                                    }
                                    if (!didacticaObject.isNull("didactica")) {
                                        // Didactica "Taller" with porcentajeDidactica "30" gives
                                        // "Didactica: Taller  (30%)".
                                        didactica = "Didactica: " + didacticaObject.getString("didactica") + "  (" + didacticaObject.getString("porcentajeDidactica") + "%)";
                                    }
                                    if (!didacticaObject.isNull("actividad")) {
                                        actividad = didacticaObject.getString("actividad") + " (" + didacticaObject.getString("porcentajeActividad") + "%)";
                                    }
                                    if (!didacticaObject.isNull("nota")) {
                                        nota = didacticaObject.getString("nota");
                                    }
                                    notaActividad.setDocente(docente);
                                    notaActividad.setDidactica(didactica);
                                    notaActividad.setActividad(actividad);
                                    notaActividad.setNota(nota);
                                    listSubChilds.add(notaActividad);

                                }
                                // The activity rows hang under the modality item, giving the third
                                // level of the tree.
                                notaModalidad.addChildren(listSubChilds);
                            }
                        }
                        // Only a subject with a non-null modalidades field gets children.
                        // Otherwise its tab content is whatever getChildren returns for an item
                        // without any children added.
                        note.addChildren(listChilds);
                    }

                    // Every subject is added, including one with a null name, which onPostExecute
                    // then skips or fails on.
                    listNotas.add(note);

                }

            } catch (Exception e) {
                Log.e("MuditLog","" + e);
            }
            return listNotas;

        }
        return null;
    }
}
