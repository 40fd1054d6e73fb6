/*
 * Walks the representative workflow through the teacher and student screens: the teacher appoints
 * a student, the student accepts it from a notification, and the teacher removes the appointment.
 * After each step the screen is reopened to check the state the step saved. openSubjects and
 * openGroup reach the group's student list, card reads one of its rows, and saveItem goes through
 * the save menu's two dialogs. The last test binds ListaRepresentanteAdapter directly to check a
 * reused holder.
 */
package co.edu.meltatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.adapter.ListaRepresentanteAdapter;
import co.edu.meltatro.model.Representante;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.view.DetalleNotificacionActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Job 9, and the student's answer of job 10: a group representative is appointed, accepted, removed. */
public class RepresentanteTest extends AppTest {

    /** Teacher menu → representative → Cálculo Diferencial → TEORIA → Grupo 1 (group 701). */
    private static RepresentanteMateriaActivity openSubjects() throws Exception {
        Activity menu = loginAndPick("1001", "docente", 1);
        menu.findViewById(R.id.idRepresentante).performClick();
        RepresentanteMateriaActivity subjects = (RepresentanteMateriaActivity) next(menu);
        RecyclerView rows = subjects.findViewById(R.id.rv_listDocente);
        // All three choices are made in the same list, rv_listDocente, at rows 0, 1 and 2, each
        // checked against the text expected at that row.
        tap(rows, 0, "Cálculo Diferencial", 4);
        tap(rows, 1, "TEORIA 60%", 5);
        return subjects;
    }

    private static ListarRepresentanteActivity openGroup(RepresentanteMateriaActivity subjects) throws Exception {
        tap(subjects.findViewById(R.id.rv_listDocente), 2, "Grupo 1", 5);
        ListarRepresentanteActivity students = (ListarRepresentanteActivity) next(subjects);
        RecyclerView list = students.findViewById(R.id.rvListaEstudiantes);
        // The list loads asynchronously; it counts as ready once more than one row is attached and
        // the adapter holds three students.
        waitFor("the students", () -> list.getChildCount() > 1 && list.getAdapter().getItemCount() == 3);
        return students;
    }

    private static View card(Activity students, int row) {
        // Uses the child index, which matches the adapter position only while the list shows its
        // top rows unscrolled.
        return ((RecyclerView) students.findViewById(R.id.rvListaEstudiantes)).getChildAt(row);
    }

    /**
     * The question dialog must be confirmed before the result dialog appears. Confirming the
     * result must finish the list screen, so callers reopen it with openGroup to see the saved
     * state.
     */
    private static void saveItem(Activity students, int question, int done) throws Exception {
        students.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
        clickOk(dialogWith(students.getString(question)));
        clickOk(dialogWith(students.getString(done)));
        assertTrue(students.isFinishing());
    }

    @Test
    public void appointedStudentAcceptsAndTheTeacherRemovesIt() throws Exception {
        // One test, because each step depends on the state saved by the step before it.
        RepresentanteMateriaActivity subjects = openSubjects();
        ListarRepresentanteActivity students = openGroup(subjects);
        // Row 1 has no representative yet, so its choice is offered.
        assertEquals(View.VISIBLE, card(students, 1).findViewById(R.id.idRadioRepre).getVisibility());
        card(students, 1).findViewById(R.id.idRadioRepre).performClick();
        saveItem(students, R.string.message_actializar_representante, R.string.message_representante_guardado);

        // Reopened from the same subjects screen, whose rows stay as they were left.
        students = openGroup(subjects);
        assertTrue(texts(card(students, 1)).contains("Estado: Pendiente por confirmar"));
        // While a request is pending, the choice is hidden.
        assertEquals(View.INVISIBLE, card(students, 1).findViewById(R.id.idRadioRepre).getVisibility());

        // The teacher's session is dropped so that student 2002 can log in and find the request as
        // the single notification in the list.
        new SessionManager(RuntimeEnvironment.getApplication()).logoutUser();
        Activity menu = loginAndPick("2002", "estudiante", 1);
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.item_notificaciones));
        Activity notifications = next(menu);
        RecyclerView list = notifications.findViewById(R.id.notifacion);
        waitFor("the request", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        DetalleNotificacionActivity detail = (DetalleNotificacionActivity) next(notifications);
        // Accepting asks for confirmation and then finishes the detail screen.
        detail.findViewById(R.id.btnAccept).performClick();
        clickOk(dialogWith(detail.getString(R.string.message_respuesta_representante)));
        assertTrue(detail.isFinishing());

        new SessionManager(RuntimeEnvironment.getApplication()).logoutUser();
        subjects = openSubjects();
        students = openGroup(subjects);
        // After acceptance the state reads Activo, and saving again without a new pick asks to
        // remove the representative.
        assertTrue(texts(card(students, 1)).contains("Estado: Activo"));
        saveItem(students, R.string.message_eliminar_representante, R.string.message_representante_eliminado);

        students = openGroup(subjects);
        // Once the representative is removed, the choice is offered again.
        assertEquals(View.VISIBLE, card(students, 1).findViewById(R.id.idRadioRepre).getVisibility());
    }

    @Test
    public void savingWithNobodyPickedChangesNothing() throws Exception {
        ListarRepresentanteActivity students = openGroup(openSubjects());
        students.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
        clickOk(dialogWith(students.getString(R.string.message_actializar_representante)));
        // After confirming, the no-change message is expected; it is looked up but not dismissed.
        dialogWith(students.getString(R.string.message_nota_cambio));
        // Nothing is started from the list screen.
        assertEquals(null, shadowOf(students).getNextStartedActivity());
    }

    @Test
    public void aRecycledRowOffersItsOwnChoice() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Representante named = new Representante();
        named.setIdRepresentante("1");
        named.setEstado("A");
        // Row 0 has an id and the state "A"; row 1 is a bare Representante with neither.
        ListaRepresentanteAdapter adapter = new ListaRepresentanteAdapter(Arrays.asList(named, new Representante()), screen);
        ListaRepresentanteAdapter.EstudianteHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Binding row 1 after row 0 on the same holder must set the visibility again rather than
        // keep what row 0 left.
        assertEquals(View.VISIBLE, holder.radioButton.getVisibility());
    }
}
