/*
 * Screen tests of the period choice, the version check and the weekly schedule. Each test logs in
 * as a teacher or a student and usually picks a period with loginAndPick. It then checks the
 * dialogs and lists that the menu opens. The chosen period is read back through a new
 * SessionManager on the same application, since that is where the dialog stores it.
 */
package co.edu.meltatro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.edu.meltatro.adapter.TabAdapter;
import co.edu.meltatro.asyntask.VersionAsyntask;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.view.HorarioActivity;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 6: choose the period, version check, weekly schedule. */
public class MenuTest extends AppTest {

    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void periodMustBeChosenAndCanBeChangedFromTheMenu() throws Exception {
        // Uses typeLogin and next instead of loginAndPick, so the period dialog is still open and
        // no row is picked.
        Activity menu = next(typeLogin("1001", "docente"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        assertEquals(2, rows.getCount());
        // Pressing OK with no row picked must keep the dialog open and show a toast instead of
        // closing it.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Por favor seleccione una opción.", ShadowToast.getTextOfLatestToast());

        // Row 1 becomes the stored period id and name; the test asserts these values through the
        // session.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("20242", session().getPeriodo());
        assertEquals("Pregrado - Semestral 2024 - 2", session().getNamePeriodo());

        // The menu item opens a new dialog, and its checked row is the position stored when the
        // period was first picked.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.item_notas_periodo));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotEquals(dialog, again);
        assertEquals(1, again.getListView().getCheckedItemPosition());
    }

    @Test
    public void versionMessageOnlyForAnotherVersion() throws Exception {
        Activity menu = loginAndPick("2001", "estudiante", 1);
        Dialog periodDialog = ShadowDialog.getLatestDialog();
        // Gives the version check time to answer. If the server's version matched, the newest
        // dialog is still the period dialog.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertEquals("the server answers this version: no message", periodDialog, ShadowDialog.getLatestDialog());

        // onPostExecute is not public, so reflection calls it directly with the current version
        // name plus "1". Any string other than the current version must show the new-version
        // dialog.
        Method onPostExecute = VersionAsyntask.class.getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        onPostExecute.invoke(new VersionAsyntask(menu), BuildConfig.VERSION_NAME + "1");
        dialogWith(menu.getString(R.string.message_version_nueva));
    }

    @Test
    public void teacherScheduleHasOneTabPerDayAndOneCardPerClass() throws Exception {
        Activity menu = loginAndPick("1001", "docente", 1);
        menu.findViewById(R.id.ivHorarioDoc).performClick();
        HorarioActivity horario = (HorarioActivity) next(menu);
        // The subtitle starts with a space before the period name.
        assertEquals(" Pregrado - Semestral 2024 - 2", horario.getSupportActionBar().getSubtitle().toString());
        TabLayout tabs = horario.findViewById(R.id.tablayout);
        // One tab per weekday with classes: five tabs, and the second is Tuesday.
        waitFor("the days", () -> tabs.getTabCount() == 5);
        assertEquals("Martes", tabs.getTabAt(1).getText().toString());

        ((ViewPager) horario.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        RecyclerView classes = currentList(horario);
        // Tuesday has two classes, and each card shows hours, subject, group with modality, and
        // room.
        waitFor("the classes of Tuesday", () -> classes.getChildCount() == 2);
        assertEquals("[9-11AM, Programación I, 1-TEORIA, A-104]", texts(classes.getChildAt(0)).toString());
    }

    @Test
    public void studentScheduleOfAPeriodWithoutClasses() throws Exception {
        // Row 0 is a period with no classes for this student, so the schedule screen shows a
        // message and finishes after OK.
        Activity menu = loginAndPick("2002", "estudiante", 0);
        menu.findViewById(R.id.ivHorario).performClick();
        Activity horario = next(menu);
        androidx.appcompat.app.AlertDialog message = dialogWith("Aun no se le asignan materias en este periodo:\nPregrado - Semestral 2024 - 1");
        clickOk(message);
        assertTrue(horario.isFinishing());
    }

    @Test
    public void scheduleWithoutNetwork() throws Exception {
        Activity menu = loginAndPick("2001", "estudiante", 1);
        // Going offline after login means the schedule screen's own check finds no network, shows
        // the connection error and finishes.
        offline();
        menu.findViewById(R.id.ivHorario).performClick();
        Activity horario = next(menu);
        clickOk(dialogWith(menu.getString(R.string.message_error_conexion)));
        assertTrue(horario.isFinishing());
    }

    /**
     * Each page's fragment has a RecyclerView as its root view, so the page currently shown is
     * read through the TabAdapter.
     */
    static RecyclerView currentList(AppCompatActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return (RecyclerView) ((TabAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }
}
