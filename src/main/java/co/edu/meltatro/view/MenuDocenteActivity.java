/*
 * Teacher's main menu. Three image tiles open the timetable, start MateriaDocenteAsyntask, or
 * start RepresentanteMateriaDocenteAsyntask, and the options menu offers logout, period selection
 * and notifications. selectPeriodo reads the academic periods from the local bd_periodos SQLite
 * table into two parallel arrays of names and ids. createRadioListDialog shows them as a
 * single-choice dialog, and each tap saves the chosen period to the session at once. posi and both
 * arrays are shared state, so selectPeriodo must run before the dialog is built.
 */
package co.edu.meltatro.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.edu.meltatro.R;
import co.edu.meltatro.asyntask.PeriodoAsyntask;
import co.edu.meltatro.asyntask.VersionAsyntask;
import co.edu.meltatro.asyntaskDocente.MateriaDocenteAsyntask;
import co.edu.meltatro.asyntaskDocente.RepresentanteMateriaDocenteAsyntask;
import co.edu.meltatro.conexion.ConexionSQLiteHelper;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.ToolBarUtility;

public class MenuDocenteActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView ivHorario, ivCalificacion, ivRepresentante;
    SessionManager sessionManager;
    /**
     * Period names from column 1 of each row, in cursor order, index-aligned with
     * items_id_periodo.
     */
    CharSequence[] items_periodo;
    /**
     * Period ids from column 0; the id at index i belongs to the name at index i.
     */
    CharSequence[] items_id_periodo;
    String item;
    ConexionSQLiteHelper conn;
    /**
     * Last index tapped in the dialog; -1 until a tap.
     */
    private int selectedItemIndex = -1;
    /**
     * Only element 0 is ever written, with the tapped index.
     */
    int[] pos = new int[]{-1, -1, -1, -1};
    String id_item = "";
    /**
     * Checked radio row. selectPeriodo sets it from column 2 of the row whose id matches, and each
     * dialog tap overwrites it; -1 leaves no row checked.
     */
    int posi = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_docente);

        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), getResources().getString(R.string.subtitle_docente), false, MenuDocenteActivity.this);
        sessionManager = new SessionManager(getApplication());
        ivHorario = this.findViewById(R.id.ivHorarioDoc);
        ivCalificacion = this.findViewById(R.id.ivCalificacionDoc);
        ivRepresentante = this.findViewById(R.id.idRepresentante);
        ivHorario.setOnClickListener(this);
        ivCalificacion.setOnClickListener(this);
        ivRepresentante.setOnClickListener(this);

        // A stored period of "0" means none chosen. "-1" is passed so no id matches and posi keeps
        // its initial -1, so the forced dialog opens with nothing checked.
        if(sessionManager.getPeriodo().equals("0")){
            selectPeriodo("-1");
            createRadioListDialog(items_periodo, getResources().getString(R.string.descriptionPeriodo),
                    1);
        }
        // These start whether or not the dialog is up, since show() does not block.
        new PeriodoAsyntask(this).execute();
        new VersionAsyntask(this).execute();
    }

    @Override
    public void onClick(View view) {
        // The timetable gets variable "1" and the session's period name as its subtitle; the other
        // two tiles hand off to tasks bound to this activity.
        switch (view.getId()){
            case R.id.ivHorarioDoc:
                Intent horario = new Intent(this, HorarioActivity.class);
                horario.putExtra("variable", "1");
                horario.putExtra("subTitle", sessionManager.getNamePeriodo());
                startActivity(horario);
                break;
            case R.id.ivCalificacionDoc:
                new MateriaDocenteAsyntask(this).execute();
                break;
            case R.id.idRepresentante:
                new RepresentanteMateriaDocenteAsyntask(this).execute();
                break;
        }
    }

    /**
     * Reads every periodo row and fills names and ids. Example: with ids "10" and "20" whose
     * column 2 holds "0" and "1", calling with "20" sets posi to 1.
     */
    public void selectPeriodo(String id_periodo){
        conn = new ConexionSQLiteHelper(getApplicationContext(), "bd_periodos", null, 1);
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cr = db.rawQuery("SELECT * FROM periodo", null);

        // An empty table skips the loop, leaving both arrays as they were, which is null on first
        // use.
        if(cr.moveToFirst()){
            items_periodo = new CharSequence[cr.getCount()];
            items_id_periodo = new CharSequence[cr.getCount()];
            int i = 0;
            do{
                items_periodo[i] = cr.getString(1);
                items_id_periodo[i] = cr.getString(0);
                if(items_id_periodo[i].equals(id_periodo)){
                    // Column 2 must hold an integer string or parseInt throws; an id that matches
                    // no row leaves posi unchanged.
                    posi = Integer.parseInt(cr.getString(2));
                }
                i++;
            }while (cr.moveToNext());
        }
        cr.close();
        conn.close();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources inflate into the same menu, so the exit item and the main items
        // appear together.
        getMenuInflater().inflate(R.menu.menu_exit, menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // logoutUser runs before LoginActivity starts, and finish drops this menu from the back
        // stack.
        if(id == R.id.item_exit){
            sessionManager.logoutUser();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.item_notas_periodo){
            try {
                // Reloads the periods so posi matches the stored period id before the dialog
                // opens; any exception is only printed.
                selectPeriodo(sessionManager.getPeriodo());
                createRadioListDialog(items_periodo, getResources().getString(R.string.descriptionPeriodo), posi);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(id == R.id.item_notificaciones){
            Intent intent = new Intent(this, NotificacionActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows a non-cancelable single-choice dialog over items, with the checked row
     * taken from posi. Each tap stores the index in posi and selectedItemIndex and saves id, index
     * and name to the session right away, so OK only decides whether to close. The return value is
     * a second dialog built from the same builder, not the one on screen.
     */
    public AlertDialog createRadioListDialog(final CharSequence[] items, String title, int preselectedIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setCancelable(false)
                .setSingleChoiceItems(items, posi, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {

                        selectedItemIndex = index;
                        posi = index;
                        // Reads the shared arrays rather than items; from this class they are the
                        // same arrays.
                        item = items_periodo[index].toString();
                        id_item = items_id_periodo[index].toString();
                        sessionManager.createPeriodoSession(id_item, index, item);
                        pos[0] = index;
                    }
                })
                .setPositiveButton(getResources().getString(R.string.dialog_ok), null);

        final AlertDialog dialog = builder.create();
        dialog.show();
        //overriding positive button to prevent dialog dismissing on button click
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // OK closes once posi is non-negative, meaning a row was preselected or tapped; with posi
        // at -1 a toast asks for a choice. A null items array closes straight away because there
        // is nothing to pick.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items != null) {
                    if (posi >= 0 && selectedItemIndex < items.length) {
                        dialog.dismiss();
                    } else {
                        Toast.makeText(builder.getContext(), "Por favor seleccione una opción.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialog.dismiss();
                }

            }
        });
        return builder.create();
    }
}
