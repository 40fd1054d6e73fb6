/*
 * Loads the notifications for the session's code and period with a bearer-authenticated GET and
 * shows them in a vertical RecyclerView. onPreExecute shows a spinner, doInBackground creates the
 * SessionManager, reads the body and passes it to getNotificacion, which maps each JSON object to
 * a Notificacion, and onPostExecute installs the adapter and dismisses the spinner. A 400 status
 * comes back as a one-element marker list rather than null, and onPostExecute skips the list for
 * both.
 */
package co.edu.meltatro.asyntask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.NotificacionAdapter;
import co.edu.meltatro.model.Notificacion;
import co.edu.meltatro.sessionManager.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no execute arguments: the code, period and token all come from the session.
 */
public class NotificacionAsyntask extends AsyncTask<Void,Void,ArrayList<Notificacion>> {

    private final String LOG_TAG="NOTIFICACION_TAG";
    private Activity activity;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The request path is this base plus the session code, "/" and the period.
     */
    String serverUrls="https://api.school.example:3008/foas/notificaciones/";

    public NotificacionAsyntask(Activity activity){
        this.activity=activity;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog=new ProgressDialog(activity);
        progressDialog.setMessage("Cargando...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();

    }

    @Override
    protected ArrayList<Notificacion> doInBackground(Void... voids) {
        // sessionManager stays null until the background step runs.
        sessionManager=new SessionManager(activity.getApplication());

        HttpURLConnection urlConexion=null;
        BufferedReader reader=null;
        String jsonStr=null;
        try{



            URL url=new URL(serverUrls+sessionManager.getCodigo()+"/"+sessionManager.getPeriodo());

            urlConexion= (HttpURLConnection) url.openConnection();
            urlConexion.setRequestMethod("GET");
            urlConexion.setRequestProperty("Content-Type","application/json");

            // The token is read from the session on each run.
            urlConexion.setRequestProperty("Authorization","Bearer "+ sessionManager.getKeyToken());

            // Connecting and each read wait at most 5000 ms.
            urlConexion.setConnectTimeout(5000);
            urlConexion.setReadTimeout(5000);
            urlConexion.connect();

            // For an error status this call throws IOException, which sends control to the catch
            // where the status is read.
            InputStream inputStream=urlConexion.getInputStream();
            StringBuffer buffer=new StringBuffer();


            if(inputStream==null){
                return  null;
            }
            reader=new BufferedReader(new InputStreamReader(inputStream));

            String linea;

            // Lines are rejoined with "\n", the same way NotasEstudianteAsyntask reads its body.
            while ((linea=reader.readLine())!=null){
                buffer.append(linea+"\n");
            }
            if(buffer.length()==0){
                return null;
            }
            jsonStr=buffer.toString();
            Log.v("revisar json ", "Json String" + jsonStr);


        }

        catch (IOException e){

            Log.e(LOG_TAG,"Error ",e);
            try {

                // getResponseCode can itself throw, for example when no connection was made. That
                // case is logged, and null is returned.
                int status= urlConexion.getResponseCode();

                Log.v("status", "Json String" + status);
                if(status==400){
                    // a 400 response is signalled by a list holding only the "400" marker
                    ArrayList marcador400=new ArrayList();
                    // The raw ArrayList lets a String travel as ArrayList<Notificacion>;
                    // onPostExecute hands no such list to the adapter.
                    marcador400.add(0,"400");
                    return marcador400;
                }


            }catch (IOException es) {


                es.printStackTrace();


            }

            // Any failure other than a readable 400 status returns null.
            return null;

        }finally {
            // This also runs after the return inside the catch, so the marker list is returned
            // only after the connection is released.
            if(urlConexion!=null){
                urlConexion.disconnect();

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
            // jsonStr is non-null here, because the null and empty cases returned earlier.
            return getNotificacion(jsonStr);

        } catch (JSONException e) {
            Log.e("error",e.getMessage(),e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for a null input. Every key is required: a missing key makes getString throw
     * JSONException, which aborts the whole list, and doInBackground then returns null. One
     * element without "icono" therefore means no notifications are shown.
     */
    public ArrayList<Notificacion> getNotificacion (String jsonStr) throws JSONException {

        if (jsonStr != null) {

            JSONObject notificacionObjet;
            JSONArray notificacionJsonArray = new JSONArray(jsonStr);
            ArrayList<Notificacion> listNotas = new ArrayList<Notificacion>();

           for (int i = 0; i < notificacionJsonArray.length(); i++) {

               notificacionObjet=notificacionJsonArray.getJSONObject(i);
                Notificacion notificacion=new Notificacion();
                // Values are read with getString, which converts a numeric field to its text, so
                // an id of 7 becomes "7".
                String idNotificaion=notificacionObjet.getString("id_notificacion");
                String tipoNotificaion=notificacionObjet.getString("id_tipo_notificacion");
                String menseNotificaion=notificacionObjet.getString("mensaje_notificacion");
                String dateNotificaion=notificacionObjet.getString("fecha");
                String stateNotificaion=notificacionObjet.getString("estado_notificacion");
               String icono=notificacionObjet.getString("icono");
               String idactividad=notificacionObjet.getString("id_actividad_evaluativa");


                notificacion.setIdNotificacion(idNotificaion);
                notificacion.setTipoNotificacion(tipoNotificaion);
                notificacion.setMensajeNotificacion(menseNotificaion);
                notificacion.setFechaNotificacion(dateNotificaion);
                notificacion.setEstadoNotificaion(stateNotificaion);
                notificacion.setIdActividad(idactividad);
               notificacion.setIcono(icono);

                listNotas.add(notificacion);

            }
            return listNotas;

        }


        return null;
    }




   @Override
   protected void onPostExecute(ArrayList<Notificacion> json) {
       super.onPostExecute(json);
       // A null result or the "400" marker leaves the RecyclerView untouched. An empty list still
       // installs an adapter.
       if(json!=null && !json.contains("400")) {

               // The activity's layout must contain this view, or findViewById returns null and
               // the next call fails.
               mRecyclerView = activity.findViewById(R.id.notifacion);
               // use this setting to improve performance if you know that changes
               // in content do not change the layout size of the RecyclerView
               mRecyclerView.setHasFixedSize(true);
               // use a linear layout manager
               mLayoutManager = new LinearLayoutManager(activity);
               mRecyclerView.setLayoutManager(mLayoutManager);
               // specify an adapter
                mAdapter = new NotificacionAdapter(json,activity);

              mRecyclerView.setAdapter(mAdapter);

       }
       // Runs whether or not the list was shown.
       progressDialog.dismiss();
   }
}
