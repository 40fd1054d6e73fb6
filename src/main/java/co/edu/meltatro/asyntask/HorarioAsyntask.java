/*
 * Fetches a group's weekly schedule over HTTP on a background thread and turns it into one tab per
 * day. doInBackground builds a GET URL from three path values, reads the body and passes it to
 * getMaterias, which parses it into day items that each hold their subject items as children.
 * onPostExecute runs on the UI thread and fills the activity's ViewPager and TabLayout from those
 * days, or shows a dialog when the list is null or empty. The errorConection and sessionManager
 * fields carry state from the background step to onPostExecute. The progress dialog opened in
 * onPreExecute is closed at the end of onPostExecute.
 */
package co.edu.meltatro.asyntask;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.TabAdapter;
import co.edu.meltatro.general.view.IDialogListener;
import co.edu.meltatro.model.Horario;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.DialogUtility;
import co.edu.meltatro.view.fragment.SemanaListFragment;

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

public class HorarioAsyntask extends AsyncTask<String, Void, ArrayList<Horario>> {
    private final String LOG_TAG = "HorarioAsyntask";
    /**
     * Holds the raw response body. It stays null when the request fails, so getMaterias then
     * returns null.
     */
    String jsonStr = null;
    String serverUrl = "https://schedule.example:3008/foas/horarioGrupoApp";
    String parametro1 = "id_detalle_unidad";
    String parametro2 = "semestre";
    String parametro3 = "id_periodo";
    String variable = "";
    /**
     * Set during the background step and read in onPostExecute to choose between the server-error
     * dialog and the empty-schedule message.
     */
    boolean errorConection=false;
    private Activity activity;
    ProgressDialog progressDialog;
    FragmentManager fragmentManager;
    /**
     * Created in horario on the background thread. onPostExecute reads the period name from it
     * when the list is empty.
     */
    SessionManager sessionManager;


    /**
     * The activity gives the context for the dialogs and hosts the ViewPager and TabLayout found
     * in onPostExecute. The fragment manager backs the TabAdapter.
     */
    public HorarioAsyntask(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog  = new ProgressDialog(activity);
        progressDialog.setMessage("Cargando...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user cannot cancel the spinner, and it is dismissed only at the end of
        // onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();

    }

    @Override
    protected ArrayList<Horario> doInBackground(String... params) {
        return horario(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Horario> horarios) {

        try {

            // A null list and an empty list both take the dialog branch. A null list comes from a
            // failed request, an empty body or bad JSON. An empty list means no day had subjects.
            if (horarios != null && horarios.size() > 0) {
                List<RecyclerViewItem> recyclerViewItems = new ArrayList<>();
                final TabAdapter tabAdapter = new TabAdapter(fragmentManager);
                ViewPager viewPager = activity.findViewById(R.id.viewPager);
                TabLayout tabLayout = activity.findViewById(R.id.tablayout);
                for (int j = 0; j < horarios.size(); j++) {

                    String tabTitle = horarios.get(j).getDia();
                    recyclerViewItems = horarios.get(j).getChildren();

                    // Days with an empty title get no tab. Titles from getMaterias are never null,
                    // since a missing day becomes "Por Definir".
                    if (!tabTitle.equals("")) {
                        tabAdapter.addFragment(SemanaListFragment.newInstance(recyclerViewItems), tabTitle);
                        // The adapter is set again after each addFragment so the pager and tab
                        // strip show the new page. For example, three days with titles give three
                        // tabs in the order the server returned them.
                        viewPager.setAdapter(tabAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                    }
                }
            } else {
                // When the device is offline, the connection-error dialog is shown instead of a
                // server or empty-schedule message.
                if(SessionManager.connectionCheck(activity))
                {
                    String periodo=sessionManager.getNamePeriodo();
                    IDialogListener dialogListener = new IDialogListener() {
                        @Override
                        public void setOK() {
                            // OK closes the activity, since there is no schedule to show.
                            activity.finish();
                        }

                        @Override
                        public void setOK(String id) {
                        }

                        @Override
                        public void setCancel() {
                        }
                    };
                    // errorConection is set only on timeouts and error statuses. Any other failure
                    // or an empty result shows the "no subjects assigned" message instead.
                    if (errorConection)
                    {
                        Dialog dialog=  DialogUtility.createMessageDialogOptionsSimple(activity,activity.getResources().getString(R.string.message_error_servidor), DialogUtility.ANIMATION_WARNING, dialogListener);
                        dialog.show();
                    }else{
                        String content="Aun no se le asignan materias en este periodo:\n"+periodo;
                        Dialog dialog=  DialogUtility.createMessageDialogOptionsSimple(activity,content, DialogUtility.ANIMATION_INFO, dialogListener);
                        dialog.show();
                    }
                }else{
                    IDialogListener dialogListener = new IDialogListener() {
                        @Override
                        public void setOK() {
                            activity.finish();
                        }

                        @Override
                        public void setOK(String id) {
                        }

                        @Override
                        public void setCancel() {
                        }
                    };
                    Dialog dialog=  DialogUtility.createMessageDialogOptionsSimple(activity,activity.getResources().getString(R.string.message_error_conexion), DialogUtility.ANIMATION_WARNING, dialogListener);
                    dialog.show();
                }
            }
        }catch(Exception e){
            // Any exception while building tabs or dialogs is only logged, so the progress dialog
            // below is still dismissed.
            Log.e(LOG_TAG, "Error ", e);
        }
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private ArrayList<Horario> horario(String... params) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        // Created here so that onPostExecute can read the period name from it.
        sessionManager=new SessionManager(activity.getApplication());
        // Callers must pass three values in order: codigo, periodo and variable.
        // Fewer than three throws before any request is made.
        String codigo=params[0];
        String periodo=params[1];
        variable=params[2];
        try {
            // The values become path segments in the order codigo, periodo, variable. For example,
            // "10", "3" and "7" give .../horarioGrupoApp/10/3/7.
            URL url = new URL(serverUrl + "/" + codigo + "/" + periodo + "/" + variable);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Connecting and each read wait at most 8000 ms.
            urlConnection.setConnectTimeout(8000);
            urlConnection.setReadTimeout(8000);
            urlConnection.connect();
            // For a status of 400 or above, the flag is set here. HttpURLConnection.getInputStream
            // then throws an IOException for such statuses, so the body is not read and jsonStr
            // stays null.
            if (urlConnection.getResponseCode() >= 400) {
                errorConection=true;
            }
            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {
                /* agregar una nueva linea para mayor facilidad de lectura durante la depuración*/
                buffer.append(line + "\n");
            }
            // An empty body returns null at once and skips getMaterias.
            if (buffer.length() == 0) {
                return null;
            }
            jsonStr = buffer.toString();
        }catch (SocketTimeoutException ste){
            errorConection=true;
            ste.printStackTrace();
        }
        catch (IOException e) {
            // A connect timeout that arrives as a plain IOException is flagged only when its
            // message matches exactly. Any other IO error leaves errorConection false.
            if ("connect timed out".equals(e.getMessage())) {
                errorConection=true;
            }
            e.printStackTrace();
        } finally {
            // The connection is released and the reader closed whether or not the read succeeded.
            // A failure while closing is only logged.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error ", e);
                }
            }
        }
        // This runs even after a caught network error. jsonStr is then null and
        // getMaterias returns null.
        try {
            return getMaterias(jsonStr);
        } catch (JSONException js) {
            // A body that is not a valid JSON array ends up here and the method returns null, with
            // errorConection left false.
            Log.e("error", js.getMessage(), js);
            js.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a top-level JSON array of day objects. Each day's "materia" field holds a further
     * JSON array written as a string. Each day becomes a Horario built with 0, and each of its
     * subjects becomes a Horario built with 1 and is added to the day's children. Days whose
     * "materia" is null or empty are left out of the result. A null input returns null, and an
     * empty array returns an empty list.
     */
    public static ArrayList<Horario> getMaterias(String jsonStr) throws JSONException {
        if (jsonStr != null) {
            JSONArray array = new JSONArray(jsonStr);
            ArrayList<Horario> listaItems = new ArrayList<>();
            String dia, materia;
            JSONArray arregloMaterias = new JSONArray();
            JSONObject arrayobject = new JSONObject();
            for (int i = 0; i < array.length(); i++) {
                arrayobject = array.getJSONObject(i);
                Horario horarioDia = new Horario(0);
                if (!arrayobject.isNull("dia")) {
                    dia = arrayobject.getString("dia");
                    horarioDia.setDia(dia);
                }else{
                    // A null or missing "dia" becomes "Por Definir", and that text is also copied
                    // onto the day's subjects.
                    dia="Por Definir";
                    horarioDia.setDia(dia);
                }
                if (!arrayobject.isNull("materia")) {
                    materia = arrayobject.getString("materia");
                }
                else{
                    materia = "";
                }
                if(!materia.equals("")){
                    // The subject list arrives as a string, so it is parsed a second time here.
                    arregloMaterias = new JSONArray(materia);
                    List<RecyclerViewItem> recyclerViewItems = new ArrayList<>();
                    for (int j = 0; j < arregloMaterias.length(); j++) {
                        arrayobject = arregloMaterias.getJSONObject(j);
                        String grupo="";
                        if (!arrayobject.isNull("modalidad")) {
                            // The group text is "grupo-modalidad": grupo "A" with modalidad "P"
                            // gives "A-P". When modalidad is null, the text stays empty.
                            grupo = arrayobject.getString("grupo")+"-"+arrayobject.getString("modalidad");
                        }
                        String nombre = !arrayobject.isNull("materia") ? arrayobject.getString("materia") : "";
                        // Hora and jornada are joined with no separator: "8:00" and "AM" give
                        // "8:00AM". A null hora gives an empty string.
                        String hora = !arrayobject.isNull("hora") ? (arrayobject.getString("hora")+arrayobject.getString("jornada")) : "";

                        String bloque = "";
                        // The room text is "bloque-aula": bloque "B" with aula "204" gives
                        // "B-204". When aula is null, the text stays empty.
                        if (!arrayobject.isNull("aula")) bloque = arrayobject.getString("bloque")+"-"+arrayobject.getString("aula");

                        Horario horarioMateria = new Horario(1);
                        horarioMateria.setMateria(nombre);
                        // Each subject carries its parent day's name, including the "Por Definir"
                        // fallback.
                        horarioMateria.setDia(dia);
                        horarioMateria.setHora(hora);
                        horarioMateria.setDescripcion(grupo);
                        horarioMateria.setSalon(bloque);
                        recyclerViewItems.add(horarioMateria);
                        horarioDia.addChildren(recyclerViewItems);
                    }
                    // Only days with a non-empty subject string reach the result list.
                    listaItems.add(horarioDia);
                }
            }
            return listaItems;
        }
        return null;
    }
}
