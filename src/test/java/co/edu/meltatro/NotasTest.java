/*
 * Tests of the student's grades screen. Opening it runs the survey check, and the results decide
 * whether the grades or a blocking dialog appear. Screen tests log in as student 2001, whose
 * surveys are done, or as 2002, who has one pending. Other tests call the interactor and the two
 * deserializers directly. RecordingView stands in for the screen and records the calls that
 * matter, so each decision of manageSurveyResults can be read back as a list of strings.
 */
package co.edu.meltatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.adapter.NotasEstudianteAdapter;
import co.edu.meltatro.common.view.IView;
import co.edu.meltatro.model.NotaEstudiante;
import co.edu.meltatro.note.interactor.NoteInteractor;
import co.edu.meltatro.note.model.EvaluationSurveyResult;
import co.edu.meltatro.note.model.cloud.EvaluationDeserializer;
import co.edu.meltatro.note.model.cloud.NoteRepository;
import co.edu.meltatro.note.model.cloud.SatisfactionSurveyDeserializer;
import co.edu.meltatro.note.presenter.INoteContract;
import co.edu.meltatro.note.presenter.NotePresenter;
import co.edu.meltatro.view.NotasEstudianteActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.multilevelview.MultiLevelRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the student's grades behind the survey check. */
public class NotasTest extends AppTest {

    private static NotasEstudianteActivity openGrades(String code) throws Exception {
        Activity menu = loginAndPick(code, "estudiante", 1);
        menu.findViewById(R.id.ivCalificacion).performClick();
        return (NotasEstudianteActivity) next(menu);
    }

    @Test
    public void studentWithTheSurveysDoneSeesTheGradesOfEachSubject() throws Exception {
        NotasEstudianteActivity grades = openGrades("2001");
        TabLayout tabs = grades.findViewById(R.id.tablayout);
        // One tab per subject; this student has two.
        waitFor("the subjects", () -> tabs.getTabCount() == 2);
        assertEquals("Cálculo Diferencial", tabs.getTabAt(0).getText().toString());

        RecyclerView rows = MenuTest.currentList(grades);
        // The first subject shows three rows: two modalities with their running average, and a row
        // for the provisional grade.
        waitFor("the modalities", () -> rows.getChildCount() == 3);
        assertEquals("TEORIA 60%\n(Acumulado: 2.6)", title(rows, 0));
        assertEquals("Calificación provisional 2.5", title(rows, 2));

        // Expanding the first modality adds its three activity rows, giving 6. An activity with no
        // grade shows an empty last text.
        rows.getChildAt(0).findViewById(R.id.lnlPrincipal).performClick();
        waitFor("the activities", () -> rows.getAdapter().getItemCount() == 6 && rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("[Didactica: Evaluación escrita  (60%), Parcial 1 (50%), Carlos Andrés Rosero Pantoja, 4.0]",
                texts(rows.findViewHolderForAdapterPosition(1).itemView).toString());
        assertEquals("[Didactica: Evaluación escrita  (60%), Parcial 2 (50%), Carlos Andrés Rosero Pantoja, ]",
                texts(rows.findViewHolderForAdapterPosition(2).itemView).toString());

        // Clicking the same row again collapses it back to 3 rows, and the second row is again the
        // PRACTICA modality.
        rows.getChildAt(0).findViewById(R.id.lnlPrincipal).performClick();
        waitFor("the activities hidden", () -> rows.getAdapter().getItemCount() == 3);
        assertEquals("PRACTICA 40%\n(Acumulado: 2.3)", title(rows, 1));
    }

    /** On mobile data too (the host's network), a pending survey blocks the grades. */
    @Test
    public void pendingSurveyBlocksTheGradesAndOpensThePortal() throws Exception {
        NotasEstudianteActivity grades = openGrades("2002");
        // OK on the survey dialog opens a view intent toward the portal address and finishes the
        // grades screen, so the grades are never shown.
        clickOk(dialogWith(grades.getString(R.string.message_evaluation_survey)));
        Intent portal = shadowOf(grades).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https://portal.example:4000", portal.getDataString());
        assertTrue(grades.isFinishing());
    }

    @Test
    public void failedSurveyChecksDoNotBlockTheGrades() throws Exception {
        Activity menu = loginAndPick("2002", "estudiante", 1);
        // Only the survey host is unreachable, so the device still reports a network. The failed
        // checks must let the grades load: two tabs appear.
        unreachable("api.example");
        menu.findViewById(R.id.ivCalificacion).performClick();
        TabLayout tabs = ((NotasEstudianteActivity) next(menu)).findViewById(R.id.tablayout);
        waitFor("the subjects", () -> tabs.getTabCount() == 2);
    }

    @Test
    public void aRecycledRowShowsTheActivityOfItsGrade() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NotaEstudiante modality = new NotaEstudiante(1);
        modality.setText("TEORIA 60%");
        NotaEstudiante grade = new NotaEstudiante(2);
        grade.setActividad("Parcial 1 (50%)");
        grade.setDocente("Carlos Andrés Rosero Pantoja");
        modality.addChildren(Arrays.asList(grade));
        // One holder is bound first to a modality row and then to a grade row. The three views of
        // a grade must be visible again, so hiding them for the modality does not carry over.
        NotasEstudianteAdapter adapter = new NotasEstudianteAdapter(screen, Arrays.asList(modality, grade), new MultiLevelRecyclerView(screen));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), 1);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        for (int id : new int[]{R.id.txtMateriaEst, R.id.txtDocente, R.id.lnlNota}) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(id).getVisibility());
        }
    }

    @Test
    public void surveyResultsDecideTheAccess() {
        List<String> shown = new ArrayList<>();
        NotePresenter presenter = new NotePresenter(new RecordingView(shown), RuntimeEnvironment.getApplication());
        NoteInteractor interactor = new NoteInteractor(RuntimeEnvironment.getApplication(), new NoteRepository());

        // An empty result map counts as nothing pending, so the notes are shown.
        interactor.manageSurveyResults(new HashMap<>(), presenter);
        assertEquals("[notes]", shown.toString());

        HashMap<String, Object> results = new HashMap<>();
        // Evaluation id "3" and satisfaction false are both pending, so the dialog lists both
        // surveys, one per line.
        results.put("evaluationSurvey", new EvaluationSurveyResult("3", "pendiente"));
        results.put("satisfactionSurvey", false);
        interactor.manageSurveyResults(results, presenter);
        assertTrue(shown.get(1).contains("- Evaluación docente\n- Encuesta de satisfacción"));

        // Id "1" and true mean both surveys are done, so the third call shows the notes again.
        results.put("evaluationSurvey", new EvaluationSurveyResult("1", "ok"));
        results.put("satisfactionSurvey", true);
        interactor.manageSurveyResults(results, presenter);
        assertEquals("notes", shown.get(2));
    }

    @Test
    public void deserializersReadTheSurveyAnswers() {
        EvaluationDeserializer evaluation = new EvaluationDeserializer();
        // The evaluation answer is read from an object's "id". A JSON array instead gives status
        // -1.
        assertEquals("2", evaluation.deserialize(JsonParser.parseString("{\"id\":\"2\",\"mensaje\":\"x\"}"), null, null).getResult().getId());
        assertEquals(-1, evaluation.deserialize(JsonParser.parseString("[]"), null, null).getStatusCode());

        SatisfactionSurveyDeserializer satisfaction = new SatisfactionSurveyDeserializer();
        // The satisfaction answer is the "case" flag of the first array element. A missing flag
        // reads as false with status 0, and an empty array gives status -1.
        assertTrue(satisfaction.deserialize(JsonParser.parseString("[{\"case\":true}]"), null, null).getFlag());
        assertFalse(satisfaction.deserialize(JsonParser.parseString("[{}]"), null, null).getFlag());
        assertEquals(0, satisfaction.deserialize(JsonParser.parseString("[{}]"), null, null).getStatusCode());
        assertEquals(-1, satisfaction.deserialize(JsonParser.parseString("[]"), null, null).getStatusCode());
    }

    private static String title(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.txtDidactica)).getText().toString();
    }

    /**
     * Records showNoteList as "notes" and each dialog message by its text; every other view call
     * is ignored.
     */
    private static class RecordingView implements INoteContract.IStudentNoteListView, IView {
        private final List<String> shown;

        RecordingView(List<String> shown) {
            this.shown = shown;
        }

        @Override public void showNoteList() { shown.add("notes"); }
        @Override public void managePendingSurveys() { }
        @Override public void showProgressbar() { }
        @Override public void hideProgressbar() { }
        @Override public void showMessage(String error, int typeOfError) { }
        @Override public void showSnackBarMessage(String error, int typeOfError) { }
        @Override public void showDialogMessage(String error, int typeOfError) { shown.add(error); }
    }
}
