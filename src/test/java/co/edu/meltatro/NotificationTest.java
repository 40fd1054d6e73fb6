package co.edu.meltatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.firebase.MyFirebaseMessagingService;
import co.edu.meltatro.note.view.SurveysActivity;
import co.edu.meltatro.view.DetalleNotificacionActivity;
import co.edu.meltatro.view.NotificacionActivity;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Jobs 10 and 11: the notifications list and push messages. */
public class NotificationTest extends AppTest {

    private static final String MESSAGE = "Se registró su nota de Parcial 1 en Cálculo Diferencial.";

    @Test
    public void notificationsOfTheUserOpenTheirDetail() throws Exception {
        Activity menu = loginAndPick("2001", "estudiante", 1);
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.item_notificaciones));
        NotificacionActivity notifications = (NotificacionActivity) next(menu);
        RecyclerView list = notifications.findViewById(R.id.notifacion);
        waitFor("the notification", () -> list.getChildCount() == 1);
        assertEquals("[Notificacion, " + MESSAGE + ", 2024-09-02]", texts(list.getChildAt(0)).toString());

        list.getChildAt(0).performClick();
        DetalleNotificacionActivity detail = (DetalleNotificacionActivity) next(notifications);
        assertEquals(MESSAGE + "\n\n2024-09-02", ((TextView) detail.findViewById(R.id.txtNotificacion)).getText().toString());
    }

    private static void push(String body, String clickAction) {
        Bundle message = new Bundle();
        message.putString("from", "meltatro");
        message.putString("gcm.notification.title", "Calificaciones");
        message.putString("gcm.notification.body", "resumen");
        message.putString("title", "Calificaciones");
        message.putString("body", body);
        message.putString("tipo", "1");
        if (clickAction != null) message.putString("click_action", clickAction);
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(message);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensItsDetail() throws Exception {
        push("Nueva nota en Laboratorio 1", null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Calificaciones", shadowOf(notification).getContentTitle().toString());
        assertEquals("Nueva nota en Laboratorio 1", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        DetalleNotificacionActivity detail = open(DetalleNotificacionActivity.class, tap);
        assertEquals("Nueva nota en Laboratorio 1", ((TextView) detail.findViewById(R.id.txtNotificacion)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void clickActionOpensOnlyActivitiesOfTheApp() throws Exception {
        push("Encuesta", "co.edu.meltatro.note.view.SurveysActivity");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SurveysActivity.class.getName(), started.getComponent().getClassName());
        SurveysActivity surveys = open(SurveysActivity.class, started);
        assertEquals("http://surveys.example:4000", shadowOf((WebView) surveys.findViewById(R.id.wvSurveys)).getLastLoadedUrl());

        push("Periodo", "co.edu.meltatro.view.PeriodoNotasActivity");
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started) != null);

        push("Otra", "com.example.OtherActivity");
        push("Modelo", "co.edu.meltatro.model.Horario");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
