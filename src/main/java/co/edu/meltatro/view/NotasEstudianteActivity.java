/*
 * Shows a student's grades screen, but first runs a survey check through the presenter. onCreate
 * sets the toolbar and reads the student code from the session. It then creates the presenter with
 * this activity as its view and starts the check. The remaining methods implement the view
 * contract that the presenter is handed. The progress, message and hide methods all work on the
 * single `dialog` field. showNoteList loads grades for the stored code, and managePendingSurveys
 * leaves the app for a browser and closes this screen.
 */
package co.edu.meltatro.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.TabAdapter;
import co.edu.meltatro.asyntask.NotasEstudianteAsyntask;
import co.edu.meltatro.common.utilities.DialogUtility;
import co.edu.meltatro.note.presenter.INoteContract;
import co.edu.meltatro.note.presenter.NotePresenter;
import co.edu.meltatro.note.view.PendingSurveysListener;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.ToolBarUtility;

import com.google.android.material.tabs.TabLayout;

public class NotasEstudianteActivity extends AppCompatActivity implements INoteContract.IStudentNoteListView {
    private TabLayout tabLayout;
    private String idEstudiante;
    private ViewPager viewPager;
    private SessionManager sessionManager;
    private TabAdapter adapter;
    private NotePresenter presenter;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notas_estudiante);
        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), getResources().getString(R.string.subtitle_estudiante), true, this);
        sessionManager = new SessionManager(this.getApplication());
        idEstudiante = sessionManager.getCodigo();

        tabLayout = findViewById(R.id.tablayout);

        viewPager = findViewById(R.id.viewPager);

        if (presenter == null) {
            presenter = new NotePresenter(this, getApplicationContext());
        }
        // Started last, after `idEstudiante` is set, because showNoteList relies on that code
        // being available.
        presenter.checkSurveys();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The period item is consumed with no action; any other item, including the toolbar's Up
        // arrow, falls through to back navigation.
        if (id == R.id.item_notas_periodo) {
            return true;
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMessage(String message, int type) {

    }

    @Override
    public void showNoteList() {
        // Runs the load off the UI thread for the student code read in onCreate, and hands over
        // the fragment manager the task is built with.
        new NotasEstudianteAsyntask(this, getSupportFragmentManager()).execute(this.idEstudiante);
    }

    @Override
    public void showSnackBarMessage(String message, int type) {

    }

    @Override
    public void showProgressbar() {
        // The dialog is built only once: hideProgressbar dismisses it but keeps the reference, so
        // a later call here shows nothing.
        if (dialog == null) {
            PendingSurveysListener listener = new PendingSurveysListener(this);
            dialog = DialogUtility.createMessageDialogOptions(this, this.getString(R.string.message_status_load_check_surveys), DialogUtility.ANIMATION_LOAD, listener);
            dialog.setCancelable(false);
            dialog.show();
            // AlertDialog creates its buttons only when shown, so both are hidden after show() to
            // leave a loading-only, non-cancelable dialog.
            if (dialog.isShowing()) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideProgressbar() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showDialogMessage(String message, int type) {
        // Only a dialog already on screen is updated; revealing the positive button lets the user
        // act on the message through the dialog's listener.
        if (dialog != null && dialog.isShowing()) {
            DialogUtility.updateDialog(dialog, this, message, type);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void managePendingSurveys() {
        // Dismisses the dialog before leaving; finish() then removes this screen so Back from the
        // browser does not return here.
        this.hideProgressbar();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example:4000"));
        startActivity(browserIntent);
        finish();
    }
}
