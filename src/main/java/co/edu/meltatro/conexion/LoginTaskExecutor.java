/*
 * Logs a user in on a single background thread: it first downloads and stores the user's period
 * list, then posts the credentials for a token, then posts the token to get a role. The outcome
 * goes back to the UI thread, which either saves the session and opens a menu activity, or
 * re-enables the login button and shows a toast. executeLogin stores identification and pass in
 * fields that performLogin and periodo later read on the worker thread. The static sessionManager
 * is replaced both by the constructor and by getToken.
 */
package co.edu.meltatro.conexion;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import co.edu.meltatro.R;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.DialogUtility;
import co.edu.meltatro.view.MenuDocenteActivity;
import co.edu.meltatro.view.MenuEstudianteActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTaskExecutor {
    private static final String LOG_TAG = LoginTaskExecutor.class.getSimpleName();
    private final Activity activity;
    private final ExecutorService executorService;
    /**
     * Built once in the constructor and shown and dismissed on every login; each use checks it for
     * null first.
     */
    private final AlertDialog progressDialog;
    /**
     * Set by executeLogin before the task is queued, so the worker thread sees the values for the
     * current attempt.
     */
    private String identification;
    private String pass;
    private static final String serverUrlToken="https://portal.example:4000/loginmovil";
    private static final String serverUrlRol="https://portal.example:4000/infotokenMovilAcademico";
    /**
     * Static and reassigned on every construction and on every getToken call, so the latest
     * instance is the one used in executeLogin's callback.
     */
    private static SessionManager sessionManager;
    public LoginTaskExecutor(Activity activity) {
        // With one thread, repeated executeLogin calls are queued and run one after another in the
        // order they were submitted.
        this.executorService = Executors.newSingleThreadExecutor(); // Un solo hilo
        this.activity = activity;
        this.progressDialog = DialogUtility.showProgressDialog(activity);
        sessionManager = new SessionManager(activity.getApplicationContext());
    }

    public void executeLogin(String identification, String password) {
        // Almacenar las variables como atributos de instancia
        this.identification = identification;
        this.pass = password;

        // Mostrar el AlertDialog en la UI
        if (progressDialog != null) {
            // Posted to the UI thread so executeLogin does not need to be called from it.
            activity.runOnUiThread(progressDialog::show);
        }

        // Ejecutar el login en un hilo
        executorService.execute(() -> {
            // Returns null on a connection failure, {"500"} when the server rejected the request,
            // or {token, rol}, where rol may be null.
            String[] result = performLogin();

            activity.runOnUiThread(() -> {
                // Cerrar el diálogo solo dentro de runOnUiThread
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Log.i(LOG_TAG, "Result: " + (result != null ? "received" : "null"));

                if (result != null) {
                    // "500" is the marker built in performLogin's IOException catch, not a copied
                    // HTTP status; that array has length 1, so result[1] is only read in the else
                    // branch.
                    if (result[0].equals("500")) {
                        Button btnLoguear = activity.findViewById(R.id.btnLogin);
                        // Re-enabling the button lets the user retry; this assumes the hosting
                        // activity's layout contains btnLogin.
                        btnLoguear.setClickable(true);
                        Toast.makeText(activity, "Usuario o contraseña incorrectos.", Toast.LENGTH_SHORT).show();
                    } else {
                        // A null role means the role lookup failed or returned nothing, and it is
                        // treated the same as an unknown role.
                        if (result[1]!=null) {
                            // The session is saved before routing, so it exists even when
                            // getIntent then returns null and access is refused.
                            sessionManager.createLoginSession(result[0], this.identification, this.pass, result[1]);
                            Intent intent = getIntent(result);
                            if (intent != null) {
                                activity.startActivity(intent);
                                // Finishing the login activity takes it off the back stack, so
                                // Back from the menu does not return to it.
                                activity.finish();
                            } else {
                                Button btnLoguear = activity.findViewById(R.id.btnLogin);
                                btnLoguear.setClickable(true);
                                Toast.makeText(activity, "Actualmente no tiene acceso a esta aplicación.", Toast.LENGTH_SHORT).show();
                            }
                        } else  {
                            Button btnLoguear = activity.findViewById(R.id.btnLogin);
                            btnLoguear.setClickable(true);
                            Toast.makeText(activity, "Actualmente no tiene acceso a esta aplicación.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Button btnLoguear = activity.findViewById(R.id.btnLogin);
                    btnLoguear.setClickable(true);
                    Toast.makeText(activity, activity.getResources().getString(R.string.message_error_conexion), Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    /**
     * Maps the role string to a screen: "8" or "6" opens MenuDocenteActivity, "7" opens
     * MenuEstudianteActivity, and any other value returns null so the caller shows the no-access
     * toast. result[1] must be non-null, because a switch on a null String throws; executeLogin
     * checks this first.
     */
    private Intent getIntent(String[] result) {
        Intent intent = null;
        switch (result[1]) {
            case "8":
            case "6":
                intent = new Intent(activity, MenuDocenteActivity.class);
                break;
            case "7":
                intent = new Intent(activity, MenuEstudianteActivity.class);
                break;
        }
        return intent;
    }

    /**
     * Runs the whole network sequence on the worker thread: period sync, the credential POST, then
     * getToken, which makes the role request.
     */
    private String[] performLogin() {
        HttpURLConnection urlRequest = null;
        BufferedReader reader = null;
        String jsonString;
        int status = 0;

        try {
            // periodo catches its own IOExceptions and returns nothing, so a failed period
            // download does not stop the login.
            periodo();
            // Construir el JSON
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", this.identification);
            jsonObject.put("password", this.pass);

            URL url = new URL(serverUrlToken);
            urlRequest = (HttpURLConnection) url.openConnection();
            urlRequest.setDoOutput(true);
            urlRequest.setRequestMethod("POST");
            urlRequest.setRequestProperty("Content-Type", "application/json");
            urlRequest.setConnectTimeout(5000); // Establecer el tiempo de espera de conexión a 5 segundos
            urlRequest.setReadTimeout(5000);

            // Escribir el JSON
            OutputStreamWriter writer = new OutputStreamWriter(urlRequest.getOutputStream());
            writer.write(jsonObject.toString());
            writer.close();

            // getOutputStream has already opened the connection, so this call has no further
            // effect.
            urlRequest.connect(); // Asegúrate de que la conexión se abra

            // Once a status is stored here, any later IOException is reported as rejected
            // credentials instead of a connection error. For example, a 401 sets status to 401,
            // getInputStream then throws, and the method returns {"500"}.
            status = urlRequest.getResponseCode();
            InputStream inputStream = urlRequest.getInputStream();
            StringBuilder buffer = new StringBuilder();
            if (inputStream == null) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // Lines are joined with "\n", so the body ends with a newline; JSON parsing ignores
            // the trailing whitespace.
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }

            // An empty body is reported as a connection error, because null reaches executeLogin.
            if (buffer.length() == 0) {
                return null;
            }

            jsonString = buffer.toString();
        } catch (IOException e) {
            // Sin respuesta del servidor es un error de conexión; una respuesta de error es un
            // usuario o contraseña incorrectos.
            if (status == 0) {
                return null;
            }
            return new String[]{"500"};
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Error ", e);
            // A null jsonString makes getToken return null, which the UI shows as a connection
            // error.
            jsonString = null;
        } finally {
            if (urlRequest != null) {
                urlRequest.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }

        try {
            // getToken makes the role request on this same worker thread, so the whole login
            // finishes before the UI callback runs.
            return getToken(jsonString);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            return null;
        }
    }


    /**
     * Este metodo convierte los datos de una cadena JSON en un array de cadenas, extrayendo
     * el token de acceso y consultando el rol asociado a ese token.
     * @param jsonStr respuesta JSON del servicio de login
     * @return arreglo con el token y el rol, o null si la cadena es null
     * @throws JSONException si la respuesta no contiene un token valido
     */

    public String[] getToken(String jsonStr) throws JSONException {
        // Replaces the static session manager with one built from the Application object.
        sessionManager=new SessionManager(activity.getApplication());
        String[] result = null;
        if (jsonStr != null) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing "token" key throws JSONException, which performLogin catches and turns
            // into a null result.
            String token = jsonObject.getString("token");
            // The token is returned even if the role lookup yields null; executeLogin then refuses
            // access.
            String rol = doInBackgroundRol(token);
            result = new String[]{token, rol};
        }
        return result;
    }
    /**
     * Posts {"token": token} and returns the "rol" field of the reply. Any IOException,
     * JSONException or empty body gives null. Being static, it uses only the static URL and log
     * tag.
     */
    public static String doInBackgroundRol(String token) {
        HttpURLConnection urlRequest = null;
        BufferedReader reader = null;
        String jsonString;

        try {
            // Construir el JSON
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            URL url = new URL( serverUrlRol);
            urlRequest = (HttpURLConnection) url.openConnection();
            urlRequest.setDoOutput(true);
            urlRequest.setRequestMethod("POST");
            urlRequest.setRequestProperty("Content-Type", "application/json");
            urlRequest.setConnectTimeout(5000);
            urlRequest.setReadTimeout(5000);

            // Escribir el JSON
            OutputStreamWriter writer = new OutputStreamWriter(urlRequest.getOutputStream());
            writer.write(jsonObject.toString());
            writer.close();

            urlRequest.connect(); // Asegúrate de que la conexión se abra

            // No status is tracked here, so an HTTP error code, which makes getInputStream throw,
            // simply returns null.
            InputStream inputStream = urlRequest.getInputStream();
            StringBuilder buffer = new StringBuilder();
            if (inputStream == null) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }

            if (buffer.length() == 0) {
                return null;
            }

            jsonString = buffer.toString();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error ", e);
            return null;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Error ", e);
            return null;
        } finally {
            if (urlRequest != null) {
                urlRequest.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }

        try {
            return getRol(jsonString);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            return null;
        }
    }
    /**
     * Returns null only for a null input; a missing "rol" key throws. On Android's org.json,
     * getString turns a numeric value such as 7 into "7", which getIntent can still match.
     */
    public static String getRol(String jsonStr) throws JSONException {
        String rol = null;
        if (jsonStr != null) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            rol = jsonObject.getString("rol");
        }
        return rol;
    }

    /**
     * Fetches the period list for the current identification with a GET request and hands the body
     * to guardarPeriodo. Failures are only logged, and there is no return value.
     */
    private void periodo() {
        HttpURLConnection urlRequest = null;
        BufferedReader reader = null;
        String jsonString=null;

        try {
            URL url = new URL("https://portal.example:3008/api/periodosApp/"+ identification);
            urlRequest = (HttpURLConnection) url.openConnection();
            urlRequest.setRequestMethod("GET");
            urlRequest.setRequestProperty("Content-Type", "application/json");
            urlRequest.setConnectTimeout(5000); // Establecer el tiempo de espera de conexión a 5 segundos
            urlRequest.setReadTimeout(5000);

            urlRequest.connect(); // Asegúrate de que la conexión se abra

            InputStream inputStream = urlRequest.getInputStream();
            StringBuilder buffer = new StringBuilder();
            if (inputStream == null) {
                return;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }

            if (buffer.length() == 0) {
                return;
            }

            // Procesar la respuesta JSON
            jsonString = buffer.toString();
            // Only a non-empty body reaches storage, so an empty reply leaves the previously
            // stored periods in place.
            guardarPeriodo(activity, jsonString);

        } catch (IOException e) {
            Log.e(LOG_TAG, "Error ", e);
        } finally {
            if (urlRequest != null) {
                urlRequest.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }
    }
    /**
     * Parses the response as a JSON array and replaces the whole "periodo" table with one row per
     * element. JSON errors are logged and not rethrown.
     */
    public static void guardarPeriodo(Context context, String result) {
        try {
            // Parsing happens before the database is opened, so a body that is not an array leaves
            // the existing rows untouched.
            JSONArray jsonArray = new JSONArray(result);

            ConexionSQLiteHelper conn = new ConexionSQLiteHelper(context.getApplicationContext(), "bd_periodos", null, 1);
            SQLiteDatabase db = conn.getWritableDatabase();
            // Clearing every row first makes the table reflect only the latest response, so rows
            // from earlier logins do not pile up.
            db.delete("periodo", null, null);

            // A JSONException partway through the loop leaves the rows already inserted in the
            // table.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String idCodigo = jsonObject.getString("id_periodo");
                // For example, descripcion_padre "A", descripcion_hijo "B" and descripcion_periodo
                // "C" give "A - B C".
                String des_Periodo = jsonObject.getString("descripcion_padre") + " - "
                        + jsonObject.getString("descripcion_hijo") + " "
                        + jsonObject.getString("descripcion_periodo");
                // The zero-based index, stored as text, keeps the server's order; the first
                // element gets "0".
                String posicion = String.valueOf(i);

                ContentValues values = new ContentValues();
                values.put("id_codigo", idCodigo);
                values.put("sesion", des_Periodo);
                values.put("posicion", posicion);

                db.insert("periodo", null, values);
            }

            db.close();
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
    }
}
