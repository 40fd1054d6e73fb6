/*
 * Receives Firebase Cloud Messaging messages and shows each one as a local notification that opens
 * DetalleNotificacionActivity with the body and tipo as extras. onMessageReceived takes the title,
 * body and tipo from the notification part or the data map and passes them to mostrarNotificacion.
 * When the data map has a click_action, it also hands that name to ClickActionHelper, which starts
 * it only if it is an Activity class in the app package. mostrarNotificacion ensures the channel
 * exists on Android 8.0 (API 26) and later, then posts under a rising id kept in the noti field.
 */
package co.edu.meltatro.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import co.edu.meltatro.R;
import co.edu.meltatro.view.DetalleNotificacionActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Base id only; noti starts here and is incremented before each post, so the first
     * notification gets 238.
     */
    private final int NOTIFICATION_ID = 237;
    String TAG = "FIREBASES";
    /**
     * The builder and the channel created below both use this id, so they must stay the same.
     */
    String channelId = "my_channel_01";
    String body = "";
    int noti = NOTIFICATION_ID;
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String s) {
        // Only calls the superclass; this class does not store or send the new token.
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Logging only; the data map is checked again below to choose a branch.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // With no data payload, the notification part gives the title and body, and there is no
        // tipo.
        if (remoteMessage.getData().isEmpty()) {
            mostrarNotificacion(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null);
        } else {
            String titulo = remoteMessage.getData().get("title");
            String mensaje = remoteMessage.getData().get("body");
            String tipo = remoteMessage.getData().get("tipo");


            // The title comes from the notification part, or from the data map when the message
            // has none. The body and tipo come from the data map.
            mostrarNotificacion(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : titulo, mensaje, tipo);

            // Read after the notification has been posted, so a click_action message both shows a
            // notification and opens an activity at once.
            Map<String, String> data = remoteMessage.getData();

            if(data.containsKey("click_action")){
                String clickAction = data.get("click_action");
                // Passes null extras, so the started activity receives none.
                ClickActionHelper.startActivity(clickAction,null, this);
            }


        }


    }

    public void mostrarNotificacion(String title, String bodyNotification, String tipo) {
        Intent intent = new Intent(this, DetalleNotificacionActivity.class);
        intent.putExtra("mensajeNotificacion", bodyNotification);
        intent.putExtra("tipo", tipo);
        // If DetalleNotificacionActivity is already in the task, the activities above it are
        // closed and that instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT allows this PendingIntent to be sent only once. A request code of its own
        // keeps each notification's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // NotificationCompat applies the channel id only on API 26 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        // Sound and PRIORITY_LOW apply only below API 26; from API 26 on, the channel's settings
        // govern. InboxStyle shows the body as one line under the title when expanded.
        notificationBuilder.setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher_round)

                .setContentText(bodyNotification)
                .setSound(defaultSound)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.InboxStyle()
                        .addLine(bodyNotification)
                        .setBigContentTitle(title)
                ).setGroup("notas")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                .setGroupSummary(false);

        // This manager only creates the channel; posting goes through the compat manager.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        // Channels exist only from API 26. Creating a channel with an existing id changes only its
        // name and description, so the HIGH importance set here cannot change once the channel
        // exists.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
            String description = "Comunicacion de las notas ingresadas al sistema";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, "Nota",  importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }


        // The tag "name" and the id together identify the notification. Example: successive posts
        // use 238, then 239. noti lives in the service instance, so a new instance starts again at
        // 238 and replaces an earlier notification with the same tag and id.
        notificationManagerCompat.notify("name",++noti, notificationBuilder.build());
    }

    //ACCIONES DE CLICK
    public static class ClickActionHelper{
        /**
         * Starts the activity whose fully qualified class name is clickAction, adding extras when
         * they are not null.
         */
        public static void startActivity(String clickAction,Bundle extras, Context context){

            // A null action is ignored. Only names starting with the app package and "." are
            // accepted. Example: "co.edu.meltatro.view.DetalleNotificacionActivity" passes.
            if (clickAction == null || !clickAction.startsWith(R.class.getPackage().getName() + ".")) {
                return;
            }
            // A name that matches no class reaches the empty catch, and nothing is started.
            try {
                // The false argument loads the class without running its static initializers,
                // using the context's class loader.
                Class<?> clas = Class.forName(clickAction, false, context.getClassLoader());
                // Returns for any class that is not an Activity, such as a service in the same
                // package.
                if (!Activity.class.isAssignableFrom(clas)) {
                    return;
                }
                Intent i = new Intent(context,clas);
                // Needed because the context here can be a Service, and starting an activity from
                // outside an activity context requires a new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (extras != null) {
                    i.putExtras(extras);
                }
                context.startActivity(i);
            }catch (ClassNotFoundException e){

            }
        }

    }

}//final de class
