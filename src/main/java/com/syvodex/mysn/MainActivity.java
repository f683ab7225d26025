package com.syvodex.mysn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: shows the daily suggestions above the likes and loves of the signed-in user.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.umbrella, new UmbrellaFragment())
                    .add(R.id.chats, new ChatsFragment())
                    .commit();
        }
    }

    // "noti" tells MyFirebaseMessaging whether the app is in the foreground, as DialogActivity
    // writes it.
    @Override
    protected void onResume() {

        super.onResume();
        getSharedPreferences("PREFS", MODE_PRIVATE).edit().putString("noti", "stop").apply();
    }

    @Override
    protected void onPause() {

        super.onPause();
        getSharedPreferences("PREFS", MODE_PRIVATE).edit().putString("noti", "start").apply();
    }
}
