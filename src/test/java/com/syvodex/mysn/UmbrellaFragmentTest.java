package com.syvodex.mysn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.syvodex.mysn.Notifications.Token;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UmbrellaFragmentTest extends AppTest {

    private MainActivity activity;

    /**
     * Database callbacks arrive through the main looper, so idle() runs before the view is read;
     * otherwise it would still show the state from before any data arrived.
     */
    private View umbrella() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity.findViewById(R.id.umbrella);
    }

    /** The ids stored under Umbrella/u1. */
    private static TreeSet<String> stored() {
        // A TreeSet makes the comparisons ignore order; a missing node yields an empty set, not
        // null.
        TreeSet<String> ids = new TreeSet<>();
        JsonObject umbrella = read("Umbrella/u1", JsonObject.class);
        if (umbrella != null) {
            for (String key : umbrella.keySet()) {
                ids.add(umbrella.getAsJsonObject(key).get("id").getAsString());
            }
        }
        return ids;
    }

    @Test
    public void suggestsTheOtherGenderOfMyCountryAndAgesNotLikedEitherWay() {
        // Writing null removes the node, so only the users below exist. For u1, a 25-year-old man
        // in Kenya, the cases cover ages 17, 18, 30 and 31, the same gender, another country, a
        // missing gender, and a like in each direction whatever its status.
        put("Users", null);
        put("Users/u1", user("u1", "male", "Kenya", 25));
        put("Users/in18", user("in18", "female", "Kenya", 18));
        put("Users/in30", user("in30", "female", "Kenya", 30));
        put("Users/old31", user("old31", "female", "Kenya", 31));
        put("Users/young17", user("young17", "female", "Kenya", 17));
        put("Users/male", user("male", "male", "Kenya", 20));
        put("Users/uganda", user("uganda", "female", "Uganda", 20));
        put("Users/liked", user("liked", "female", "Kenya", 20));
        put("Users/likes", user("likes", "female", "Kenya", 20));
        put("Users/unset", user("unset", null, "Kenya", 20));
        put("Likes", null);
        put("Likes/1", like("1", "u1", "liked", "false"));
        put("Likes/2", like("2", "likes", "u1", "rejected"));
        View umbrella = umbrella();

        assertEquals(new TreeSet<>(Arrays.asList("in18", "in30")), stored());
        RecyclerView grid = umbrella.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, umbrella.findViewById(R.id.tomorrow).getVisibility());
        assertEquals(View.GONE, umbrella.findViewById(R.id.pbProgress).getVisibility());
        // The token stored for u1 must be this install's instance ID token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), read("Tokens/u1", Token.class).getToken());

        // Position 0 of the grid is the user stored at Umbrella/u1/0, whose id the profile screen
        // receives.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(read("Umbrella/u1/0", User.class).getId(), profile.getStringExtra("profileid"));
    }

    @Test
    public void keepsAtMost25Or50ForPlusUsers() throws Exception {
        for (boolean plus : new boolean[] {false, true}) {
            // Each round starts on a fresh database. Clearing prefs drops the "day" the previous
            // round recorded; otherwise the second round would find today already picked and store
            // nothing.
            signInOnNewDatabase();
            put("Likes", null);
            put("Users/u1/plus", plus);
            for (int i = 0; i < 60; i++) {
                put("Users/f" + i, user("f" + i, "female", "Kenya", 20));
            }
            prefs().edit().clear().apply();
            umbrella();
            assertEquals(plus ? 50 : 25, stored().size());
        }
    }

    @Test
    public void picksOnceADayAndShowsTomorrowWhenThereIsNone() {
        Calendar today = Calendar.getInstance();
        // The day key is year × 1000 + day of year, which stays unique since a day of year is at
        // most 366; for example, day 45 gives year × 1000 + 45.
        prefs().edit().putInt("day", today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR)).putInt("cusers", 1).apply();
        View umbrella = umbrella();
        assertEquals(new TreeSet<String>(), stored());
        assertEquals(View.VISIBLE, umbrella.findViewById(R.id.tomorrow).getVisibility());
        assertEquals(View.GONE, umbrella.findViewById(R.id.recycler_view).getVisibility());

        // Day 0 matches no real day, so a fresh pick runs, and it yields only u4 from the loaded
        // data.
        prefs().edit().putInt("day", 0).apply();
        umbrella();
        assertEquals(new TreeSet<>(Arrays.asList("u4")), stored());
    }
}
