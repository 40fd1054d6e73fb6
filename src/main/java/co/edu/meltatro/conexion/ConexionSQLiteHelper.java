/*
 * Opens the local database with the caller's name and version and creates the periods table when
 * the database is first created.
 */
package co.edu.meltatro.conexion;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.edu.meltatro.utilities.UtilitiesBD;

/**
 * Base de datos local (bd_periodos) con la tabla de los periodos del usuario.
 */
public class ConexionSQLiteHelper extends SQLiteOpenHelper {

    public ConexionSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UtilitiesBD.CREAR_TABLA_PERIODO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A higher version drops the table with its rows and rebuilds it empty, so stored periods
        // are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + UtilitiesBD.TABLA_PERIODO);
        onCreate(db);
    }
}
