/*
 * Activity that exists only to show a timed banner alert built from intent extras, and closes
 * itself when the alert hides or is tapped. A tap opens the chat screen for the given user. While
 * this activity is in front, a "noti" value in shared preferences reads "stop", and it is switched
 * back to "start" when the activity pauses.
 */
package com.syvodex.mysn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tapadoo.alerter.Alerter;
import com.tapadoo.alerter.OnHideAlertListener;

public class DialogActivity extends AppCompatActivity {

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        intent = getIntent();

        // Extras absent from the intent come back as null; all three are read once here and
        // captured by the listeners below.
        final String body = intent.getStringExtra("d_body");
        final String title = intent.getStringExtra("d_title");
        final String usr = intent.getStringExtra("b_user");

        // The alert stays up for 4000 ms and shows a progress bar in white.
        Alerter.create(this)
                .setTitle(title)
                .setText(body)
                .setBackgroundColorRes(R.color.colorPrimary)
                .setDuration(4000)
                .enableProgress(true)
                .setProgressColorRes(R.color.white)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(DialogActivity.this, MessageActivity.class);
                        intent.putExtra("userid", usr);

                        // CLEAR_TOP reuses a MessageActivity already in the task and closes the
                        // activities above it, rather than stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .setOnHideListener(new OnHideAlertListener() {

                    @Override
                    public void onHide() {
                        // Finishing on hide means a timeout or dismissal also closes this
                        // otherwise empty screen.
                        finish();
                    }
                })
                .show();
    }

    private void sharedPref(String status) {

        SharedPreferences.Editor editor = getSharedPreferences("PREFS", MODE_PRIVATE).edit();
        editor.putString("noti", status);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    @Override
    protected void onResume() {

        super.onResume();
        sharedPref("stop");
    }

    @Override
    protected void onPause() {

        super.onPause();
        sharedPref("start");
    }
}
