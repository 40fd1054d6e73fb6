/*
 * Keeps the user's session in one private SharedPreferences file. createLoginSession writes the
 * login fields as one batch, createPeriodoSession writes the chosen period, and the getters read
 * these back. A getter returns its default (null, "" or "0") for any key that was never written or
 * was cleared. Every write uses commit, so the values are stored before the call returns, and
 * logoutUser removes every key at once. connectionCheck is static and reads no preferences.
 */
package co.edu.meltatro.sessionManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Sesion del usuario guardada en SharedPreferences: token, codigo, rol, periodo elegido y la
 * bandera que indica si el token de Firebase ya se guardo en el servidor.
 */
public class SessionManager {

    /**
     * Every instance opens this same file, so a SessionManager built anywhere in the app sees the
     * values written by any other.
     */
    private static final String PREF_NAME = "sesion_meltatro";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CODIGO = "codigo";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER = "rol";
    private static final String KEY_PERIODO = "periodo";
    private static final String KEY_POSICION_PERIODO = "posicionPeriodo";
    private static final String KEY_NAME_PERIODO = "namePeriodo";
    private static final String KEY_BANDERA_FIREBASE = "banderaFirebase";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Sets isLoggedIn together with the credentials in one edit, so isLoggedIn never reads true
     * without a token having been written.
     */
    public void createLoginSession(String token, String codigo, String password, String rol) {
        pref.edit()
                .putBoolean(KEY_IS_LOGGED_IN, true)
                .putString(KEY_TOKEN, token)
                .putString(KEY_CODIGO, codigo)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_USER, rol)
                .commit();
    }

    /**
     * Writes the position as well as the id, which lets a list shown later check the row that was
     * picked before.
     */
    public void createPeriodoSession(String idPeriodo, int posicion, String namePeriodo) {
        pref.edit()
                .putString(KEY_PERIODO, idPeriodo)
                .putInt(KEY_POSICION_PERIODO, posicion)
                .putString(KEY_NAME_PERIODO, namePeriodo)
                .commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    /**
     * Null until createLoginSession has run, and again after logoutUser.
     */
    public String getKeyToken() {
        return pref.getString(KEY_TOKEN, null);
    }

    public String getCodigo() {
        return pref.getString(KEY_CODIGO, null);
    }

    /** El rol del usuario: "6" u "8" docente, "7" estudiante. */
    public String getUser() {
        return pref.getString(KEY_USER, "");
    }

    /** "0" mientras no se ha elegido un periodo. */
    public String getPeriodo() {
        return pref.getString(KEY_PERIODO, "0");
    }

    public String getNamePeriodo() {
        return pref.getString(KEY_NAME_PERIODO, "");
    }

    /** "1" cuando el token de Firebase ya se guardo en el servidor. */
    public String getBanderaFirebase() {
        return pref.getString(KEY_BANDERA_FIREBASE, "0");
    }

    public void setBanderaFirebase(String bandera) {
        pref.edit().putString(KEY_BANDERA_FIREBASE, bandera).commit();
    }

    /**
     * After clear, isLoggedIn gives false, getPeriodo gives "0" and getBanderaFirebase gives "0",
     * so the next login must choose a period and store the Firebase token again.
     */
    public void logoutUser() {
        pref.edit().clear().commit();
    }

    public static boolean connectionCheck(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so this is false in
        // that case as well as when a network exists but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
