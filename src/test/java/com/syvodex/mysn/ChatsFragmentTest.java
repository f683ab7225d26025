/*
 * Drives the likes-and-loves part of MainActivity as u1 on the sample data: it writes likes and
 * chats, starts the activity, and reads counters and list rows back as text, opening the like menu
 * through choose to accept, reject or view a profile. The push test points RetrofitClient at a
 * SendEndpoint through fcm.url and inspects the request it records.
 */
package com.syvodex.mysn;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import fcm.SendEndpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatsFragmentTest extends AppTest {

    private MainActivity activity;
    private View chats;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        chats = activity.findViewById(R.id.chats);
    }

    private String text(int id) {
        return ((TextView) chats.findViewById(id)).getText().toString();
    }

    private HashSet<String> rows(int id) {
        View list = chats.findViewById(id);
        // An invisible list counts as empty; a visible list with no text would give a set holding
        // one empty string, since splitting "" returns [""].
        return new HashSet<>(Arrays.asList(list.getVisibility() == View.VISIBLE ? texts(list).split("\n") : new String[0]));
    }

    /** Taps the like of name and picks an item of the menu that opens. */
    private void choose(String name, String item) {
        RecyclerView likes = chats.findViewById(R.id.recycler_view);
        int row = 0;
        // Only a row whose whole text is the name matches; if no laid-out row does, getChildAt
        // returns null past the end and texts throws.
        while (!texts(likes.getChildAt(row)).equals(name + "\n")) {
            row++;
        }
        likes.getChildAt(row).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            items.add(menu.getItemAtPosition(i).toString());
        }
        // The menu must hold exactly these three items in this order, so item is picked by its
        // index here.
        assertEquals(Arrays.asList("Profile", "Accept", "Reject"), items);
        menu.performItemClick(null, items.indexOf(item), 0);
        idle();
    }

    @Test
    public void listsPendingLikesAndMutualLovesOfTheOtherGenderInMyCountry() {
        // Likes are cleared first so only the nine below count: 1, 2 and 3 are pending likes to
        // u1; 4, 5 and 8 are loves involving u1; 6 is rejected, 7 does not involve u1, and 9 is
        // one u1 sent that is still pending.
        put("Likes", null);
        put("Likes/1", like("1", "u2", "u1", "false"));
        put("Likes/2", like("2", "u6", "u1", "false"));
        put("Likes/3", like("3", "u5", "u1", "false"));
        put("Likes/4", like("4", "u3", "u1", "true"));
        put("Likes/5", like("5", "u1", "u4", "true"));
        put("Likes/6", like("6", "u7", "u1", "rejected"));
        put("Likes/7", like("7", "u8", "u4", "false"));
        put("Likes/8", like("8", "u1", "u8", "true"));
        put("Likes/9", like("9", "u1", "u7", "false"));
        put("Chats/u1u4/m1/message", "");
        start();

        // Of the three pending likers one is expected to pass the gender and country filter, and
        // all three loves are listed, each paired with text from its chat.
        assertEquals("1", text(R.id.likes_show));
        assertEquals(new HashSet<>(Arrays.asList("Beth")), rows(R.id.recycler_view));
        assertEquals("3", text(R.id.loves_show));
        assertEquals(new HashSet<>(Arrays.asList("Cleo", "See you tomorrow?", "Dina", "Sent an image", "Hana", "No messages")),
                rows(R.id.recycler_view_loves));
        assertEquals(View.GONE, chats.findViewById(R.id.no_likes).getVisibility());

        RecyclerView loves = chats.findViewById(R.id.recycler_view_loves);
        loves.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u3", chat.getStringExtra("userid"));

        // Touching update on 4 and 8, then adding a message to the u1u3 chat, checks that the
        // loves rows follow new messages without a restart.
        put("Likes/4/update", 1);
        put("Likes/8/update", 2);
        idle();
        put("Chats/u1u3/m4/message", "Soon");
        idle();
        assertEquals(new HashSet<>(Arrays.asList("Cleo", "Soon", "Dina", "Sent an image", "Hana", "No messages")),
                rows(R.id.recycler_view_loves));

        // Profile changes re-run the filter too: after u1's gender is cleared the pending list is
        // expected to show a different liker.
        put("Users/u1/gender", null);
        put("Users/u9", user("u9", null, "Kenya", 20));
        idle();
        assertEquals(new HashSet<>(Arrays.asList("Fred")), rows(R.id.recycler_view));

        // With no likes at all both counters read 0, both empty views show and the loves list is
        // hidden.
        put("Likes", null);
        idle();
        assertEquals("0", text(R.id.likes_show));
        assertEquals("0", text(R.id.loves_show));
        assertEquals(View.VISIBLE, chats.findViewById(R.id.no_likes).getVisibility());
        assertEquals(View.VISIBLE, chats.findViewById(R.id.no_loves).getVisibility());
        assertEquals(new HashSet<>(), rows(R.id.recycler_view_loves));
    }

    @Test
    public void acceptMakesALoveAndSendsTheLikerAPush() throws Exception {
        SendEndpoint endpoint = new SendEndpoint(0);
        // RetrofitClient reads this property, so the push goes to this endpoint instead of the url
        // the app passes.
        System.setProperty("fcm.url", endpoint.url());
        put("Likes/l6", like("l6", "u8", "u1", "false"));
        try {
            start();
            choose("Beth", "Accept");
            // Waits up to 100 rounds of 50 ms, 5 seconds in all, for something to be logged under
            // MESSAGE.
            for (int i = 0; i < 100 && ShadowLog.getLogsForTag("MESSAGE").isEmpty(); i++) {
                Thread.sleep(50);
            }
            // Later the accepted love sends no more pushes, and accepts nobody else.
            choose("Hana", "Profile");
            put("Users/u1/username", "Adam B");
            put("Likes/l3/update", 1);
            idle();
            // Half a second gives any further push time to reach the endpoint before the messages
            // are counted.
            Thread.sleep(500);
        } finally {
            // Cleared and stopped in finally so later tests never send to this endpoint.
            System.clearProperty("fcm.url");
            endpoint.stop();
        }
        Likes like = read("Likes/l1", Likes.class);
        assertEquals("true", like.getLoves());
        assertTrue(like.getUpdate() > System.currentTimeMillis() - 60000);
        // The other pending like, l6, must be left untouched by the accept.
        assertEquals("false", read("Likes/l6", Likes.class).getLoves());
        assertEquals("1", text(R.id.likes_show));
        assertEquals("2", text(R.id.loves_show));

        // Exactly one recorded message means the later rename and update sent no second push.
        assertEquals(1, endpoint.messages.size());
        JsonObject push = endpoint.messages.get(0);
        assertEquals("token-u2", push.get("to").getAsString());
        JsonObject data = push.getAsJsonObject("data");
        assertEquals("New Love", data.get("title").getAsString());
        assertEquals("Adam has accepted your love", data.get("body").getAsString());
        assertEquals("u1", data.get("userr").getAsString());
        assertEquals("u2", data.get("sented").getAsString());
        assertEquals("Success", ShadowLog.getLogsForTag("MESSAGE").get(0).msg);
    }

    @Test
    public void theMenuOpensTheProfileAndRejectDropsTheLike() {
        put("Likes/l6", like("l6", "u8", "u1", "false"));
        start();
        choose("Beth", "Profile");
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2", profile.getStringExtra("profileid"));

        choose("Beth", "Reject");
        // After reject, l1 is marked "rejected" and the pending count falls to 1 for l6 while the
        // love count stays 1.
        assertEquals("rejected", read("Likes/l1", Likes.class).getLoves());
        assertEquals("1", text(R.id.likes_show));
        assertEquals("1", text(R.id.loves_show));

        // Later the rejection rejects nobody else.
        choose("Hana", "Profile");
        put("Likes/l3/update", 1);
        idle();
        assertEquals("false", read("Likes/l6", Likes.class).getLoves());
    }
}
