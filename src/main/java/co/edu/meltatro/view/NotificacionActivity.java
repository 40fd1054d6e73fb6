/*
 * Shows the notifications screen. The toolbar subtitle carries the current period name from the
 * session, and an async task is started to load the notifications. It then clears every
 * notification this app has posted in the status bar, since the user is now viewing them.
 */
package co.edu.meltatro.view;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import co.edu.meltatro.R;
import co.edu.meltatro.asyntask.NotificacionAsyntask;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.ToolBarUtility;

public class NotificacionActivity extends AppCompatActivity {
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion);

        sessionManager = new SessionManager(this.getApplication());
        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), getResources().getString(R.string.subtitle_notificaciones) + "- Periodo: " + sessionManager.getNamePeriodo(), true, this);
        new NotificacionAsyntask(this).execute();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll clears all of this app's posted notifications, not only the ones the task
        // loads.
        notificationManager.cancelAll();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, is treated as back navigation.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
