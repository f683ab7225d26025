/*
 * Shows a user's profile by listening on Users/<profileid> and writing the username, country and
 * picture into the layout on every delivery, so edits made while the screen is open appear at
 * once.
 */
package com.syvodex.mysn;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the picture, username and country of the user given by the "profileid" extra.
 */
public class ProfileDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);

        // The views are final because the anonymous listener writes into them after onCreate has
        // returned.
        final ImageView image_profile = findViewById(R.id.image_profile);
        final TextView username = findViewById(R.id.username);
        final TextView country = findViewById(R.id.country);

        // profileid is the key under Users, as UmbrellaAdapter and the tests pass it.
        String profileid = getIntent().getStringExtra("profileid");
        FirebaseDatabase.getInstance().getReference("Users").child(profileid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                username.setText(user.getUsername());
                country.setText(user.getCountry());
                Glide.with(getApplicationContext()).load(user.getImageurl()).into(image_profile);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
