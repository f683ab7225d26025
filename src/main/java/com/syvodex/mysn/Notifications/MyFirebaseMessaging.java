/*
 * Receives Firebase Cloud Messaging data messages and turns each one into either a system
 * notification or a DialogActivity screen. onMessageReceived checks the signed-in user and the
 * PREFS settings, then picks a branch; API 26 and later build through NotificationHelper's
 * channel, older versions through NotificationCompat. Both notification paths read the same data
 * keys and derive the notification id and PendingIntent request code from the digits of "userr".
 */
package com.syvodex.mysn.Notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syvodex.mysn.DialogActivity;

import java.math.BigInteger;

public class MyFirebaseMessaging extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        final String body=remoteMessage.getData().get("body");
        final String title=remoteMessage.getData().get("title");
        String receiver=remoteMessage.getData().get("userr");
        String sented=remoteMessage.getData().get("sented");
        SharedPreferences preferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);


        // "noti" chooses the branch below: "start" shows a system notification, and any other
        // value opens the dialog; "notifon" defaults to true, so notifications stay on until false
        // is saved.
        String noti=preferences.getString("noti",null);
        String notimsg=preferences.getString("notimsg","none");
        boolean notifon = preferences.getBoolean("notifon",true);





        FirebaseUser fuser = FirebaseAuth.getInstance().getCurrentUser();
        // Acts only when someone is signed in, the message's "sented" value equals that user's
        // uid, and notifications are enabled; otherwise the message is dropped without any output.
        if (fuser!=null && sented.equals(fuser.getUid()) && notifon){
            if (noti.equals("start")){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    sendNotificationAPI26(remoteMessage);

                }else {
                    sendNotification(remoteMessage);
                }
            }else {
                // No dialog opens when "notimsg" equals the message's "userr" value; the default
                // "none" lets every value through. FLAG_ACTIVITY_NEW_TASK is needed to start an
                // activity from a service context.
                if (!notimsg.equals(receiver)){
                    startActivity(new Intent(this,DialogActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("d_body",body)
                            .putExtra("d_title",title)
                            .putExtra("b_user",receiver)
                    );

                }

            }
        }

    }

    private void sendNotificationAPI26(RemoteMessage remoteMessage) {

        String receiver=remoteMessage.getData().get("userr");
        String icon=remoteMessage.getData().get("icon");
        String title=remoteMessage.getData().get("title");
        String body=remoteMessage.getData().get("body");

        String click_action=remoteMessage.getData().get("click_action");
        // Keeps only the digits of "userr" and prefixes "0" so a value without digits parses as 0;
        // "a12b3" becomes "0123", i.e. 123. intValue keeps the low 32 bits, so long digit runs can
        // wrap to a negative number.
        int id=new BigInteger("0"+receiver.replaceAll("[\\D]","")).intValue();

        // The action comes from the message's click_action, and setPackage limits resolution to
        // this app's activities.
        Intent intent=new Intent(click_action);
        intent.setPackage(getPackageName());
        intent.putExtra("userid",receiver);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Using id as the request code gives each "userr" value its own PendingIntent;
        // FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent=PendingIntent.getActivity(this,id,intent,PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSound=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationHelper helper;
        Notification.Builder builder;
        helper=new NotificationHelper(this);


        builder=helper.getMsynChannelNotification(title,body,pendingIntent,defaultSound,icon);
        // Negative ids from the wrap-around are folded to 0.
        if (id<=0){
            id=0;
        }
        // "New Love" notifications get their own id so they don't replace message notifications
        if (title.equals("New Love")){
            id = id + 1;
        }
        // Posting with an existing id replaces that notification rather than adding another.
        helper.getManager().notify(id,builder.build());

    }

    private void sendNotification(RemoteMessage remoteMessage) {

        String receiver=remoteMessage.getData().get("userr");
        String icon=remoteMessage.getData().get("icon");
        String title=remoteMessage.getData().get("title");
        String body=remoteMessage.getData().get("body");

        String click_action=remoteMessage.getData().get("click_action");
        RemoteMessage.Notification notification=remoteMessage.getNotification();
        int id=new BigInteger("0"+receiver.replaceAll("[\\D]","")).intValue();

        Intent intent=new Intent(click_action);
        intent.setPackage(getPackageName());
        Bundle bundle=new Bundle();
        bundle.putString("userid",receiver);


        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent=PendingIntent.getActivity(this,id,intent,PendingIntent.FLAG_ONE_SHOT);




        Uri defaultSound=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);





        NotificationCompat.Builder builder=new NotificationCompat.Builder(this)
                .setSmallIcon(Integer.parseInt(icon))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        if (id<=0){
            id=0;
        }


        manager.notify(id,builder.build());


    }
}
