/*
 * Student's main menu. The timetable tile opens HorarioActivity and the grades tile opens
 * NotasEstudianteActivity, while the options menu offers logout, period selection and
 * notifications. selectPeriodo loads the local bd_periodos table into parallel name and id arrays.
 * createRadioListDialog presents them as a single-choice dialog that writes each tap to the
 * session immediately. When the session has no period ("0"), onCreate forces this dialog, and
 * PeriodoAsyntask and VersionAsyntask start in either case.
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
import co.edu.meltatro.conexion.ConexionSQLiteHelper;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.ToolBarUtility;

public class MenuEstudianteActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView ivHorario, ivCalificacion, ivEvaluacion, ivMatricula;
    SessionManager sessionManager;
    /**
     * Period names from column 1, index-aligned with items_id_periodo.
     */
    CharSequence[] items_periodo;
    /**
     * Period ids from column 0; index i pairs with the name at index i.
     */
    CharSequence[] items_id_periodo;
    String item;
    ConexionSQLiteHelper conn;
    /**
     * Index of the last tap in the dialog; -1 until one happens.
     */
    private int selectedItemIndex = -1;
    /**
     * Checked row for the dialog. It is set by selectPeriodo from column 2 of the matching row and
     * replaced by each tap; -1 means nothing is checked.
     */
    int posi = -1;
    String id_item = "";
    /**
     * Only element 0 is written, with the tapped index.
     */
    int[] pos = new int[]{-1, -1, -1, -1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_estudiante);

        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), getResources().getString(R.string.subtitle_estudiante), false, MenuEstudianteActivity.this);
        sessionManager = new SessionManager(getApplication());
        ivHorario = this.findViewById(R.id.ivHorario);
        ivCalificacion = this.findViewById(R.id.ivCalificacion);
        ivEvaluacion = this.findViewById(R.id.ivEvaluacion);
        ivMatricula = this.findViewById(R.id.ivMatricula);
        ivHorario.setOnClickListener(this);
        ivCalificacion.setOnClickListener(this);
        ivEvaluacion.setOnClickListener(this);
        ivMatricula.setOnClickListener(this);
        // "0" means no period chosen yet. Passing "-1" matches no id, so posi stays -1 and the
        // dialog opens unchecked.
        if(sessionManager.getPeriodo().equals("0")){
            selectPeriodo("-1");
            createRadioListDialog(items_periodo, getResources().getString(R.string.descriptionPeriodo),
                    1);
        }
        // These start right after the dialog is shown, since show() returns without waiting for a
        // choice.
        new PeriodoAsyntask(this).execute();
        new VersionAsyntask(this).execute();
    }

    @Override
    public void onClick(View view) {
        // The timetable gets variable "2" and a fixed "Horario" subtitle; grades get the integer
        // extra valor = 1.
        switch (view.getId()){
            case R.id.ivHorario:
                Intent horario = new Intent(this, HorarioActivity.class);
                horario.putExtra("variable", "2");
                horario.putExtra("subTitle", "Horario");
                startActivity(horario);
                break;
            case R.id.ivCalificacion:
                Intent nota = new Intent(this, NotasEstudianteActivity.class);
                nota.putExtra("valor", 1);
                startActivity(nota);
                break;
        }

    }

    // Funcion para hacer la consulta periodos de bd_periodos
    public void selectPeriodo(String id_item){
        // A new helper is opened on each call and closed at the end, so the method can be called
        // repeatedly from the menu.
        conn = new ConexionSQLiteHelper(getApplicationContext(), "bd_periodos", null, 1);
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cr = db.rawQuery("SELECT * FROM periodo", null);

        // With no rows the arrays keep their old values, null on the first call, and posi is
        // untouched.
        if(cr.moveToFirst()){
            items_periodo = new CharSequence[cr.getCount()];
            items_id_periodo = new CharSequence[cr.getCount()];
            int i = 0;
            do{
                items_periodo[i] = cr.getString(1);
                items_id_periodo[i] = cr.getString(0);
                if(items_id_periodo[i].equals(id_item)){
                    // Column 2 must parse as an int; example: ids "10" and "20" with column 2 "0"
                    // and "1", called with "20", set posi to 1.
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
        // Exit and main items are inflated into one menu.
        getMenuInflater().inflate(R.menu.menu_exit, menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.item_exit){
            // The session is logged out before LoginActivity opens, and finish removes this screen
            // from the back stack.
            sessionManager.logoutUser();
            Intent intent = new Intent(MenuEstudianteActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }else if(id == R.id.item_notas_periodo){
            try {
                // Refreshes the arrays and posi from the stored period id before building the
                // dialog; exceptions are printed and the dialog is skipped.
                selectPeriodo(sessionManager.getPeriodo());
                createRadioListDialog(items_periodo, getResources().getString(R.string.descriptionPeriodo),
                        posi);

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
     * Shows a non-cancelable single-choice dialog checked at posi. Every tap updates posi,
     * selectedItemIndex and the session's period (id, index, name) immediately. The OK handler
     * only governs closing, and the method returns a separate, unshown dialog built from the same
     * builder.
     */
    public AlertDialog createRadioListDialog(final CharSequence[] items, String title, int preselectedIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setCancelable(false)
                .setSingleChoiceItems(items, posi, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {
                        selectedItemIndex = index;
                        posi = index;
                        // Names and ids come from the shared arrays, which are the same arrays
                        // passed as items from this class.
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
        // OK dismisses when posi >= 0, meaning a row is checked; otherwise a toast asks for a
        // choice and the dialog stays. A null items array dismisses at once.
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
