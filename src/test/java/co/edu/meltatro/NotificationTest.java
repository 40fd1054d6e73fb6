/*
 * Drives the notification screens and the push path under Robolectric. The first two tests log in
 * as student 2001, open the notifications item from the menu and wait for the list to fill. The
 * adapter test binds rows directly on an activity that records what it starts. The remaining tests
 * feed push messages to MyFirebaseMessagingService as messaging-event intents and inspect what the
 * notification manager and the application record. data, push and send build those messages, and
 * latestNotification reads back the last one posted.
 */
package co.edu.meltatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.adapter.NotificacionAdapter;
import co.edu.meltatro.firebase.MyFirebaseMessagingService;
import co.edu.meltatro.model.Notificacion;
import co.edu.meltatro.note.view.SurveysActivity;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.view.DetalleNotificacionActivity;
import co.edu.meltatro.view.NotificacionActivity;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 10 and 11: the notifications list and push messages. */
public class NotificationTest extends AppTest {

    /**
     * The shared message text: the list row and the detail screen are compared against it, and the
     * adapter test's items carry it too.
     */
    private static final String MESSAGE = "Se registró su nota de Parcial 1 en Cálculo Diferencial.";

    @Test
    public void notificationsOfTheUserOpenTheirDetail() throws Exception {
        Activity menu = loginAndPick("2001", "estudiante", 1);
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.item_notificaciones));
        NotificacionActivity notifications = (NotificacionActivity) next(menu);
        RecyclerView list = notifications.findViewById(R.id.notifacion);
        // The rows are filled asynchronously, so the test waits until exactly one row is attached
        // before reading it.
        waitFor("the notification", () -> list.getChildCount() == 1);
        // The row's texts, in view order, must be the word Notificacion, the message and the date.
        assertEquals("[Notificacion, " + MESSAGE + ", 2024-09-02]", texts(list.getChildAt(0)).toString());

        // Clicking the row must start the detail screen, which shows the message and the date
        // separated by one blank line.
        list.getChildAt(0).performClick();
        DetalleNotificacionActivity detail = (DetalleNotificacionActivity) next(notifications);
        assertEquals(MESSAGE + "\n\n2024-09-02", ((TextView) detail.findViewById(R.id.txtNotificacion)).getText().toString());
    }

    @Test
    public void aRefusedTokenLeavesTheListEmpty() throws Exception {
        Activity menu = loginAndPick("2001", "estudiante", 1);
        // Re-creates the session with the same code, role and user but "caducado" as its first
        // value, which the test expects to be refused.
        new SessionManager(menu).createLoginSession("caducado", "2001", "estudiante", "7");
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.item_notificaciones));
        NotificacionActivity notifications = (NotificacionActivity) next(menu);
        // Taken right after the screen opens, so it is this load's progress dialog and not one
        // shown later.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the answer", () -> !progress.isShowing());
        // A refused load sets no adapter at all, rather than an empty one.
        assertNull(((RecyclerView) notifications.findViewById(R.id.notifacion)).getAdapter());
    }

    /**
     * Builds a list item carrying the shared message; estado is the only field that differs
     * between the adapter test's two rows.
     */
    private static Notificacion notificacion(String estado) {
        Notificacion notificacion = new Notificacion();
        notificacion.setMensajeNotificacion(MESSAGE);
        notificacion.setEstadoNotificaion(estado);
        notificacion.setIcono("ic_notification");
        return notificacion;
    }

    /** A screen that keeps the activity it is asked to start. */
    public static class Screen extends Activity {
        /**
         * The last intent passed to startActivity, or null while nothing has been started. The
         * override stores the intent instead of launching it, so the test can see which screen a
         * row click opens.
         */
        Intent started;

        @Override
        public void startActivity(Intent intent) {
            started = intent;
        }
    }

    @Test
    public void eachListShowsItsOwnRowsAndOpensFromItsOwnScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Two rows, with estado "1" and "0", on the recording screen.
        NotificacionAdapter adapter = new NotificacionAdapter(new ArrayList<>(Arrays.asList(notificacion("1"), notificacion("0"))), screen);
        // A second adapter made on another activity after the first must not change which activity
        // the first adapter's rows start from.
        new NotificacionAdapter(new ArrayList<>(), Robolectric.buildActivity(Activity.class).setup().get());
        NotificacionAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        // The same holder is bound to row 0 and then to row 1, as when a row is recycled. The card
        // colour must then follow row 1 (estado "0") and not keep row 0's.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(screen.getColor(R.color.background_login), holder.cardViewNotificacion.getCardBackgroundColor().getDefaultColor());
        // The click must go through the first adapter's screen, so its started field holds the
        // detail intent.
        holder.itemView.performClick();
        assertEquals(DetalleNotificacionActivity.class.getName(), screen.started.getComponent().getClassName());
    }

    /**
     * getData in RemoteMessage keeps every key except "from" and those starting with "gcm." or
     * "google.". So title, body and tipo arrive as the data part.
     */
    private static Bundle data(String body) {
        Bundle message = new Bundle();
        message.putString("from", "meltatro");
        message.putString("title", "Calificaciones");
        message.putString("body", body);
        message.putString("tipo", "1");
        return message;
    }

    private static void send(Bundle message) {
        // startCommand hands the intent to onStartCommand. That calls onMessageReceived with a
        // RemoteMessage over the extras, but only for this action and only when there are extras.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(message);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Adds a notification part whose body, "resumen", differs from the data body, so the
     * assertions can tell which body the service shows. click_action is added only when one is
     * given.
     */
    private static void push(String body, String clickAction) {
        Bundle message = data(body);
        message.putString("gcm.notification.title", "Calificaciones");
        message.putString("gcm.notification.body", "resumen");
        if (clickAction != null) message.putString("click_action", clickAction);
        send(message);
    }

    /**
     * Takes the last entry the shadow manager records. When nothing has been posted, all.size() -
     * 1 is -1 and get throws IndexOutOfBoundsException.
     */
    private static Notification latestNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensItsDetail() throws Exception {
        push("Nueva nota en Laboratorio 1", null);
        Notification notification = latestNotification();
        // The content text is expected to be the data body, not the notification part's "resumen".
        assertEquals("Calificaciones", shadowOf(notification).getContentTitle().toString());
        assertEquals("Nueva nota en Laboratorio 1", shadowOf(notification).getContentText().toString());

        // getSavedIntent gives the intent wrapped by the notification's PendingIntent, which is
        // what a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        DetalleNotificacionActivity detail = open(DetalleNotificacionActivity.class, tap);
        assertEquals("Nueva nota en Laboratorio 1", ((TextView) detail.findViewById(R.id.txtNotificacion)).getText().toString());
        // Without click_action, the service itself starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Makes sure the second push happens at least 2 ms after the first.
        Thread.sleep(2);
        push("Nueva nota en Laboratorio 2", null);
        tap = shadowOf(latestNotification().contentIntent).getSavedIntent();
        // The newest notification's intent must carry the second message in its
        // mensajeNotificacion extra, not the first one.
        assertEquals("Nueva nota en Laboratorio 2", tap.getStringExtra("mensajeNotificacion"));
    }

    /** A message with only a data part, or only a notification part, on the first version with channels. */
    @Test
    public void messagesOfEitherFormAreShown() {
        // SDK_INT is a static field, so this changes it for the whole runtime until the finally
        // block sets it again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            // No "gcm." keys here, so getNotification is null and the title must come from the
            // data part.
            send(data("Solo datos"));
            assertEquals("Calificaciones", shadowOf(latestNotification()).getContentTitle().toString());
            assertEquals("Solo datos", shadowOf(latestNotification()).getContentText().toString());

            // No "from" and no data keys: only the notification part carries a title and a body.
            Bundle message = new Bundle();
            message.putString("gcm.notification.title", "Aviso");
            message.putString("gcm.notification.body", "Solo notificación");
            send(message);
            assertEquals("Aviso", shadowOf(latestNotification()).getContentTitle().toString());
            assertEquals("Solo notificación", shadowOf(latestNotification()).getContentText().toString());

            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // Running as API 26 must also have created this channel.
            assertNotNull(manager.getNotificationChannel("my_channel_01"));
        } finally {
            // Runs even when an assertion fails, so the changed version does not carry over into
            // later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void clickActionOpensOnlyActivitiesOfTheApp() throws Exception {
        // A click_action naming an app activity is expected to be started by the service at once.
        push("Encuesta", "co.edu.meltatro.note.view.SurveysActivity");
        // getNextStartedActivity removes the intent it returns, so each later call sees only what
        // the pushes after it started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SurveysActivity.class.getName(), started.getComponent().getClassName());
        SurveysActivity surveys = open(SurveysActivity.class, started);
        assertEquals("https://surveys.example:4000", shadowOf((WebView) surveys.findViewById(R.id.wvSurveys)).getLastLoadedUrl());

        push("Periodo", "co.edu.meltatro.view.PeriodoNotasActivity");
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An activity of the app other than SurveysActivity must also be accepted; the test only
        // requires that it opens.
        assertTrue(open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started) != null);

        // A class outside the app, and an app class that is not an activity, must both be ignored.
        // One null check covers both pushes, since neither may queue an intent.
        push("Otra", "com.example.OtherActivity");
        push("Modelo", "co.edu.meltatro.model.Horario");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
