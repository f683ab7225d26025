package com.syvodex.mysn;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.syvodex.mysn.Notifications.MyFirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingTest extends AppTest {

    /**
     * "userr" carries the sender and "sented" the receiver, as the assertions read them back;
     * startCommand runs onStartCommand, which hands the push to onMessageReceived before
     * returning, so its effects can be checked right after.
     */
    private static void receive(String sender, String receiver) {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("userr", sender)
                .putExtra("sented", receiver)
                .putExtra("title", "New Love")
                .putExtra("body", "Cleo has accepted your love")
                .putExtra("icon", String.valueOf(R.drawable.mysn))
                .putExtra("click_action", "com.syvodex.mysn.TARGET_NOTIFICATION");
        Robolectric.buildService(MyFirebaseMessaging.class, push).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void inTheBackgroundAPushForMePostsANotificationThatOpensTheChat() {
        prefs().edit().putString("noti", "start").apply();
        receive("u3", "u1");

        // The push is expected under notification id 4.
        Notification notification = shadowOf(notifications()).getNotification(4);
        assertEquals("com.syvodex.mysn", notification.getChannelId());
        assertEquals("New Love", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cleo has accepted your love", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the PendingIntent; resolving it through the package manager
        // checks where the intent lands however it is addressed, not just an explicit component.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("u3", tap.getStringExtra("userid"));
        assertEquals(MessageActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tap, 0).activityInfo.name);
        // In this mode only the notification appears and no activity is started.
        assertNull(nextStarted());

        // One sender id has eleven digits and the other none; a count of 3 shows each push kept
        // its own notification, since posting again under an id already shown replaces it instead
        // of adding one.
        receive("u99999999999", "u1");
        receive("uid", "u1");
        assertEquals(3, shadowOf(notifications()).size());
    }

    @Test
    public void inTheForegroundItStartsTheAlertUnlessThatChatIsOpenOrThePushIsNotForMe() {
        prefs().edit().putString("noti", "stop").apply();
        receive("u3", "u1");
        Intent alert = nextStarted();
        assertEquals(DialogActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("New Love", alert.getStringExtra("d_title"));
        assertEquals("Cleo has accepted your love", alert.getStringExtra("d_body"));
        assertEquals("u3", alert.getStringExtra("b_user"));

        // These three pushes must start nothing: the chat with u3 is marked open, the push is for
        // u2, and "notifon" is off even though "noti" is "start". getNextStartedActivity takes one
        // intent off a queue, so a single null check covers all three.
        prefs().edit().putString("notimsg", "u3").apply();
        receive("u3", "u1");
        prefs().edit().putString("notimsg", "none").apply();
        receive("u3", "u2");
        prefs().edit().putBoolean("notifon", false).putString("noti", "start").apply();
        receive("u3", "u1");
        assertNull(nextStarted());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void theAlertShowsTitleAndBodyOpensTheChatOnTapAndClosesWhenItHides() {
        Intent intent = new Intent().putExtra("d_title", "New Love").putExtra("d_body", "Hi").putExtra("b_user", "u3");
        DialogActivity hidden = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        // setup() runs the activity through onResume, after which "noti" reads "stop".
        assertEquals("stop", prefs().getString("noti", null));
        ViewGroup window = (ViewGroup) hidden.getWindow().getDecorView();
        assertTrue(texts(window).contains("New Love\nHi\n"));
        // Running the main looper 4000 ms ahead fires the alert's delayed hide, whose listener
        // finishes the activity and removes the alert's texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(hidden.isFinishing());
        assertTrue(!texts(window).contains("New Love"));

        DialogActivity tapped = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        window = (ViewGroup) tapped.getWindow().getDecorView();
        // The alert is the last child added to the decor view, so tapping it runs the click
        // listener, which opens the chat and finishes.
        window.getChildAt(window.getChildCount() - 1).performClick();
        Intent chat = shadowOf(tapped).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u3", chat.getStringExtra("userid"));
        assertTrue(tapped.isFinishing());
    }
}
