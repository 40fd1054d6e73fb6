/*
 * Checks start-up routing, login outcomes and logout through the real screens. startFromLauncher
 * runs the splash with two seconds of looper time and returns what it opened, which depends on
 * whether a session is stored. session() reads the stored login back after each step. The teacher
 * test chains a login with a second start to check that a saved session skips the login screen.
 */
package co.edu.meltatro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;

import co.edu.meltatro.conexion.ConexionSQLiteHelper;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.view.LoginActivity;
import co.edu.meltatro.view.MenuDocenteActivity;
import co.edu.meltatro.view.MenuEstudianteActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

/** Jobs 1, 2 and 5: start, log in, log out. */
public class StartLoginTest extends AppTest {

    /**
     * A fresh SessionManager on each call, so every assertion reads what is stored at that moment.
     */
    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    private static Activity startFromLauncher() throws Exception {
        SplashScreenActivity splash = open(SplashScreenActivity.class, new Intent());
        // Two seconds lets the splash's delayed start run before next reads it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash);
    }

    @Test
    public void startWithoutSessionShowsLogin() throws Exception {
        assertTrue(startFromLauncher() instanceof LoginActivity);
    }

    @Test
    public void teacherLogsInAndTheNextStartSkipsTheLogin() throws Exception {
        LoginActivity login = typeLogin("1001", "docente");
        Activity menu = next(login);
        assertTrue(menu instanceof MenuDocenteActivity);
        assertTrue(login.isFinishing());
        // The session must hold the user id "6" and the code "1001" for this teacher.
        assertEquals("6", session().getUser());
        assertEquals("1001", session().getCodigo());
        // The login also stores the periods locally: two rows ordered by posicion, the first with
        // id 20241. try-with-resources closes the cursor.
        try (Cursor cursor = new ConexionSQLiteHelper(menu, "bd_periodos", null, 1).getReadableDatabase()
                .rawQuery("SELECT id_codigo, sesion, posicion FROM periodo ORDER BY posicion", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("20241", cursor.getString(0));
            assertEquals("Pregrado - Semestral 2024 - 1", cursor.getString(1));
        }

        // The push-token flag is still "0" right after login. It becomes "1" only after the next
        // start, which opens the teacher menu directly, and it is set asynchronously, hence the
        // wait.
        assertEquals("0", session().getBanderaFirebase());
        assertTrue(startFromLauncher() instanceof MenuDocenteActivity);
        waitFor("the push token saved", () -> session().getBanderaFirebase().equals("1"));
    }

    @Test
    public void studentLogsInToTheStudentMenu() throws Exception {
        assertTrue(next(typeLogin("2001", "estudiante")) instanceof MenuEstudianteActivity);
        assertEquals("7", session().getUser());
    }

    @Test
    public void refusedLogins() throws Exception {
        // Empty fields are refused before any request, so the toast is read at once without
        // waiting.
        typeLogin("1001", "");
        assertEquals("Campos vacios", ShadowToast.getTextOfLatestToast());

        LoginActivity wrong = typeLogin("1001", "otra");
        waitFor("the refusal", () -> "Usuario o contraseña incorrectos.".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the login button can be pressed again, and no session is stored.
        assertTrue(wrong.findViewById(R.id.btnLogin).isClickable());
        assertFalse(session().isLoggedIn());

        typeLogin("3001", "admin");
        waitFor("no access", () -> "Actualmente no tiene acceso a esta aplicación.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // unreachable and offline come last, since the logins after them run without a working
        // connection. The offline case answers at once; the unreachable one answers only after its
        // request fails.
        unreachable("portal.example");
        LoginActivity unanswered = typeLogin("1001", "docente");
        waitFor("the connection message", () -> unanswered.getString(R.string.message_error_conexion).equals(ShadowToast.getTextOfLatestToast()));

        offline();
        typeLogin("1001", "docente");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se puede iniciar sesión."));
    }

    @Test
    public void exitItemLogsOut() throws Exception {
        Activity menu = loginAndPick("2001", "estudiante", 1);
        // Logging out must clear the session, finish the menu and start the login screen.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.item_exit));
        assertFalse(session().isLoggedIn());
        assertTrue(menu.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
