/*
 * Shared setup and helpers for the Robolectric tests: before each test a fresh database is forced
 * and the user and data file are chosen through system properties. The helpers write and read
 * paths, build user and like records, run the main looper so database call-backs land, count
 * listeners, and flatten the visible texts of a view tree.
 */
package com.syvodex.mysn;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs signed in as u1 on a new database that starts from stubs/sample-database.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void signInOnNewDatabase() throws Exception {
        // Clearing the static instance field by reflection makes the next getInstance build a new
        // database, so no data or listeners carry over from an earlier test.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        System.setProperty("firebase.uid", "u1");
        System.setProperty("firebase.database", "stubs/sample-database.json");
    }

    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** The value at path, read as the app reads it. */
    static <T> T read(String path, final Class<T> type) {
        final List<T> value = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The listener is never removed, so later changes at path keep adding to the list;
                // only the first value is returned.
                value.add(dataSnapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // Throws IndexOutOfBoundsException if idle ran no call-back for this path.
        return value.get(0);
    }

    static Map<String, Object> user(String id, String gender, String country, int age) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", id);
        user.put("username", "name-" + id);
        user.put("gender", gender);
        user.put("country", country);
        // The birthday is today minus age years, so the user turns age today; age 20 gives today's
        // day and month twenty years back, in dd/MM/yyyy.
        user.put("birthday", new LocalDate().minusYears(age).toString("dd/MM/yyyy"));
        return user;
    }

    /**
     * likes is the sender's id and receiver the receiver's; the tests use "false", "true" and
     * "rejected" for loves.
     */
    static Map<String, Object> like(String lid, String likes, String receiver, String loves) {
        Map<String, Object> like = new HashMap<>();
        like.put("lid", lid);
        like.put("likes", likes);
        like.put("receiver", receiver);
        like.put("loves", loves);
        return like;
    }

    /** Runs the main looper's due work: the database's call-backs and the layouts they ask for. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many listeners the database holds. */
    static int listeners() throws Exception {
        Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        return ((List<?>) registrations.get(FirebaseDatabase.getInstance())).size();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", 0);
    }

    /** The texts of the shown views under view, one a line. */
    static String texts(View view) {
        // A hidden view contributes nothing, not even its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView gives its text plus a newline; two visible TextViews "a" and "b" in one
            // layout give "a\nb\n".
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
