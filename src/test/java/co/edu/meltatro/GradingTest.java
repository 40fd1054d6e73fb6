/*
 * Screen tests of the teacher's grading, plus direct tests of the list adapter and the subject
 * parser. Each screen test logs in as teacher code 1001, picks period row 1 and walks down the
 * multi-level subject list with tap. Row counts given to tap are the list sizes expected after
 * each expansion. Grades are edited in the student list and saved through two dialogs; then the
 * list is reopened to check what the server kept.
 */
package co.edu.meltatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.adapter.ListaEstudianteAdapter;
import co.edu.meltatro.model.Estudiante;
import co.edu.meltatro.model.MateriaDocente;
import co.edu.meltatro.view.CalificacionesActivity;
import co.edu.meltatro.view.CalificarEstudianteActivity;
import co.edu.meltatro.view.DetalleCalificacionActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** Job 8: the teacher grades an activity of a group. */
public class GradingTest extends AppTest {

    /** Teacher menu → subjects → Programación I → TEORIA, showing its groups. */
    private static CalificacionesActivity openGroups() throws Exception {
        Activity menu = loginAndPick("1001", "docente", 1);
        menu.findViewById(R.id.ivCalificacionDoc).performClick();
        CalificacionesActivity subjects = (CalificacionesActivity) next(menu);
        RecyclerView rows = subjects.findViewById(R.id.rv_listDocente);
        // Expanding the subject at row 1 adds its one modality, so the list grows from 2 to 3
        // rows.
        tap(rows, 1, "Programación I", 3);
        // Expanding the modality at row 2 adds its two groups, giving 5 rows.
        tap(rows, 2, "TEORIA 100%", 5);
        return subjects;
    }

    /** ... → Grupo 1 → its activities. */
    private static DetalleCalificacionActivity openActivities() throws Exception {
        CalificacionesActivity subjects = openGroups();
        // Tapping a group leaves the list at 5 rows and starts the activities screen, which next
        // then opens.
        tap(subjects.findViewById(R.id.rv_listDocente), 3, "Grupo 1", 5);
        return (DetalleCalificacionActivity) next(subjects);
    }

    @Test
    public void collapsingASubjectHidesItsModalitiesWithTheirGroups() throws Exception {
        RecyclerView rows = openGroups().findViewById(R.id.rv_listDocente);
        // Collapsing the subject takes the list back to 2 rows. Expanding it again gives 3, not 5,
        // which shows the groups were collapsed together with their modality.
        tap(rows, 1, "Programación I", 2);
        tap(rows, 1, "Programación I", 3);
        assertEquals("[Cálculo Diferencial, Programación I, TEORIA 100%]", titles(rows).toString());
    }

    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new java.util.ArrayList<>();
        // Keeps only the first text of each visible row, which is its title.
        for (int i = 0; i < rows.getChildCount(); i++) titles.add(texts(rows.getChildAt(i)).get(0));
        return titles;
    }

    private static CalificarEstudianteActivity openStudents(DetalleCalificacionActivity activities) throws Exception {
        RecyclerView cards = activities.findViewById(R.id.rvNotas);
        // The group shows three activity cards; only the first one is opened.
        waitFor("the activities", () -> cards.getChildCount() == 3);
        cards.getChildAt(0).findViewById(R.id.cvMateriaDetalle).performClick();
        return (CalificarEstudianteActivity) next(activities);
    }

    private static EditText grade(CalificarEstudianteActivity students, int row) throws Exception {
        RecyclerView list = students.findViewById(R.id.rvListaEstudiantes);
        // The group has two students, and the field is read from the child at that row.
        waitFor("the students", () -> list.getChildCount() == 2);
        return list.getChildAt(row).findViewById(R.id.editText);
    }

    private static void type(EditText field, String text) {
        // Focuses the field first, as a user typing into it would, before the text is set.
        field.requestFocus();
        field.setText(text);
    }

    private static void save(CalificarEstudianteActivity students) throws Exception {
        // Saving asks for confirmation and then reports success. Each dialog is confirmed with OK,
        // and the screen must be finishing after the second one.
        students.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
        clickOk(dialogWith(students.getString(R.string.message_actializar_nota)));
        clickOk(dialogWith(students.getString(R.string.message_nota_guardada)));
        assertTrue(students.isFinishing());
    }

    @Test
    public void newChangedAndErasedGradesAreStored() throws Exception {
        DetalleCalificacionActivity activities = openActivities();
        RecyclerView cards = activities.findViewById(R.id.rvNotas);
        waitFor("the activities", () -> cards.getChildCount() == 3);
        assertEquals("[Trabajos, Actividad Evaluativa: Proyecto final]", texts(cards.getChildAt(0)).toString());
        assertEquals(activities.getColor(R.color.colorWork),
                ((ColorDrawable) cards.getChildAt(0).findViewById(R.id.lnlfranja).getBackground()).getColor());

        CalificarEstudianteActivity students = openStudents(activities);
        assertEquals("4.2", grade(students, 0).getText().toString());
        assertEquals("", grade(students, 1).getText().toString());
        type(grade(students, 0), "3.8");
        type(grade(students, 1), "4.5");
        save(students);

        students = openStudents(activities);
        assertEquals("3.8", grade(students, 0).getText().toString());
        assertEquals("4.5", grade(students, 1).getText().toString());
        type(grade(students, 0), "4.2");
        type(grade(students, 1), "");
        save(students);

        students = openStudents(activities);
        assertEquals("4.2", grade(students, 0).getText().toString());
        assertEquals("", grade(students, 1).getText().toString());
    }

    @Test
    public void nothingChangedSendsNothingAndBackAsksFirst() throws Exception {
        CalificarEstudianteActivity students = openStudents(openActivities());
        Estudiante stored = new Estudiante();
        stored.setCalificacion("4");
        Estudiante edited = new Estudiante();
        edited.setCalificacion("4.0");
        Estudiante cleared = new Estudiante();
        cleared.setCalificacion("");
        // "4.0" against a stored "4", and "" against a student with no grade, both count as
        // unchanged. So the nothing-changed message shows and no screen is started.
        students.modificarNota(Arrays.asList(edited, cleared), Arrays.asList(stored, new Estudiante()));
        dialogWith(students.getString(R.string.message_nota_cambio));
        assertNull(shadowOf(students).getNextStartedActivity());

        // Back does not finish the screen at once; it finishes only after OK in the
        // message_back_nota dialog.
        students.onBackPressed();
        assertFalse(students.isFinishing());
        clickOk(dialogWith(students.getString(R.string.message_back_nota)));
        assertTrue(students.isFinishing());
    }

    @Test
    public void aRecycledGradeFieldIsEditableAgain() {
        // A plain Activity is enough to host views for the adapter, without logging in.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Estudiante closed = new Estudiante();
        // Estado "I" disables the grade field. Binding the same holder to the next student must
        // enable it again, so state from a recycled row does not carry over.
        closed.setEstadoCalificacion("I");
        ListaEstudianteAdapter adapter = new ListaEstudianteAdapter(Arrays.asList(closed, new Estudiante()), screen);
        ListaEstudianteAdapter.EstudianteHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(holder, 0);
        assertFalse(holder.mNotaEditText.isEnabled());
        adapter.onBindViewHolder(holder, 1);
        assertTrue(holder.mNotaEditText.isEnabled());
    }

    /** A group without its id or number, and a modality without its type, in both subject lists. */
    @Test
    public void partsMissingFieldsTakeNothingFromThoseBefore() throws Exception {
        // The second group of TEORIA has no fields, and the second modality has no
        // LabacTipoModalidad. The assertions show that the empty group gets "" and "Grupo " rather
        // than 801 and 1 from the group before it, and that the second modality still reads its
        // own group, 802.
        String json = "[{\"asignatura\":{\"asignatura_nombre\":\"Física\"},\"intensidades_horarias\":["
                + "{\"LabacTipoModalidad\":{\"detalle\":\"TEORIA\"},\"grupos\":[{\"id_grupo\":\"801\",\"num_grupo\":\"1\"},{}]},"
                + "{\"grupos\":[{\"id_grupo\":\"802\",\"num_grupo\":\"2\"}]}]}]";
        Intent intent = new Intent().putExtra("jsonMaterias", json);
        // Both activities parse the same string, so their parsers are held to the same results.
        for (List<?> subjects : Arrays.asList(open(CalificacionesActivity.class, intent).getMateriaDocente(json),
                open(RepresentanteMateriaActivity.class, intent).getMateriaDocente(json))) {
            List<MateriaDocente> modalities = ((MateriaDocente) subjects.get(0)).getChildren();
            assertEquals(2, modalities.size());
            MateriaDocente unnumbered = (MateriaDocente) modalities.get(0).getChildren().get(1);
            assertEquals("", unnumbered.getIdGrupo());
            assertEquals("Grupo ", unnumbered.getText());
            assertEquals("802", ((MateriaDocente) modalities.get(1).getChildren().get(0)).getIdGrupo());
        }
    }

    @Test
    public void gradeFieldOnlyTakesGradesFromZeroToFive() throws Exception {
        EditText field = grade(openStudents(openActivities()), 1);
        field.requestFocus();
        // Each key is appended as typed: "6" is refused because it is above 5, and "4" is kept.
        // "5" is refused, since "45" is above 5. "." gives "4." and "5" gives "4.5". The final "1"
        // is refused, leaving the asserted "4.5".
        for (String key : new String[]{"6", "4", "5", ".", "5", "1"}) {
            field.getText().append(key);
        }
        assertEquals("4.5", field.getText().toString());
    }
}
