package com.syvodex.mysn;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        assertEquals("Dina\n1\nBeth\n1\nCleo\nSee you tomorrow?\n", screen);
        assertEquals("stop", prefs().getString("noti", null));
    }
}
