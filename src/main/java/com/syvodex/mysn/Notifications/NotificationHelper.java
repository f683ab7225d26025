/*
 * Wraps a Context to create, on API 26 and later, the "mysn" notification channel and to build
 * notifications posted to it. The constructor creates the channel before any builder is requested,
 * so getMsynChannelNotification can rely on it existing. The NotificationManager is fetched lazily
 * and cached, and serves both channel creation and posting.
 */
package com.syvodex.mysn.Notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;

public class NotificationHelper extends ContextWrapper {

    private NotificationManager manager;
    private static final String CHANNEL_ID="com.syvodex.mysn";
    private static final String CHANNEL_NAME ="mysn";

    public NotificationHelper(Context base) {
        super(base);
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        // Default importance, vibration on, lights off, and private lockscreen visibility, which
        // hides notification content on a secure lockscreen.
        NotificationChannel msynChannel = new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        msynChannel.enableLights(false);
        msynChannel.enableVibration(true);
        msynChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getManager().createNotificationChannel(msynChannel);

    }
    public NotificationManager getManager(){
        if (manager==null){
            manager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getMsynChannelNotification(String title,String body,PendingIntent pendingIntent,
                                                           Uri sound,String icon){
        return new Notification.Builder(getApplicationContext(),CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(Integer.parseInt(icon))
                .setSound(sound)
                .setAutoCancel(true);
    }

}
