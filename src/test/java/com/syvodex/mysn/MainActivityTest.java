/*
 * Starts MainActivity as u1 on the sample data and checks the whole screen text, the counters and
 * the "noti" flag, then that data changes reuse the existing database listeners and that
 * destroying the activity stops all updates to its views.
 */
package com.syvodex.mysn;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    /** The README's start command: prints the texts on the screen of u1 on the sample data. */
    @Test
    public void startsWithSuggestionsLikesAndLovesOfTheSignedInUser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        String screen = texts(activity.findViewById(android.R.id.content));
        System.out.println("--- screen of u1 ---\n" + screen);

        RecyclerView suggestions = activity.findViewById(R.id.umbrella).findViewById(R.id.recycler_view);
        assertEquals(1, suggestions.getAdapter().getItemCount());
        assertEquals("1", ((TextView) activity.findViewById(R.id.likes_show)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.loves_show)).getText().toString());
        // The suggestion comes first, then the likes counter and its row, then the loves counter
        // and its row with the chat's message.
        assertEquals("Dina\n1\nBeth\n1\nCleo\nSee you tomorrow?\n", screen);
        // onResume ran during setup, so the flag reads "stop".
        assertEquals("stop", prefs().getString("noti", null));
    }

    @Test
    public void changesKeepTheListenersAndClosingStopsThem() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        int listening = listeners();
        TextView likes = controller.get().findViewById(R.id.likes_show);
        RecyclerView suggestions = controller.get().findViewById(R.id.umbrella).findViewById(R.id.recycler_view);
        for (int i = 0; i < 3; i++) {
            put("Users/u1/username", "Adam " + i);
            put("Users/u4/username", "Dina " + i);
            put("Likes/l3/update", i);
            idle();
        }
        // Equal counts mean each change reused the listeners instead of adding new ones.
        assertEquals(listening, listeners());

        controller.destroy();
        put("Likes/l7", like("l7", "u4", "u1", "false"));
        put("Umbrella/u1", null);
        idle();
        // The new like and the removed suggestions leave the views as they were, so no listener
        // still writes to them after destroy.
        assertEquals("1", likes.getText().toString());
        assertEquals(1, suggestions.getAdapter().getItemCount());
    }
}
