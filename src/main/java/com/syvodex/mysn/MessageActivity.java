/*
 * Opens the chat with the user named by the "userid" extra in two stages: a listener on
 * Users/<userid> fetches that user's picture url, and each delivery calls readMessages, which
 * listens on Chats/<key> for both ids and rebuilds the message list on every change. The rows are
 * shown through a new ChatAdapter each time. onResume and onPause write the "PREFS" entries that
 * mark this chat as open or closed.
 */
package com.syvodex.mysn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chat between the signed-in user and the user given by the "userid" extra.
 */
public class MessageActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Filled by the chat listener and cleared before each refill, because every delivery holds the
     * whole chat, not only new messages.
     */
    private List<Chat> mChat;
    private FirebaseUser fuser;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        userid = getIntent().getStringExtra("userid");
        fuser = FirebaseAuth.getInstance().getCurrentUser();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the last rows of the chat in view at the bottom when the
        // chat is longer than the screen.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The other user's picture is shown beside each message.
        FirebaseDatabase.getInstance().getReference("Users").child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                // The url is passed on into readMessages, so each change to the other user's
                // profile runs readMessages again with the current picture.
                readMessages(user.getImageurl());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void readMessages(final String imageurl) {

        mChat = new ArrayList<>();
        // The key comes from LovesAdapter.messageID, with the signed-in id first and the other id
        // second.
        FirebaseDatabase.getInstance().getReference("Chats").child(LovesAdapter.messageID(fuser.getUid(), userid))
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        mChat.clear();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            mChat.add(snapshot.getValue(Chat.class));
                        }
                        // A new adapter over the same list is set on each delivery, so the rows
                        // match the latest snapshot and the current picture url.
                        recyclerView.setAdapter(new ChatAdapter(MessageActivity.this, mChat, imageurl));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    // MyFirebaseMessaging shows no alert for the chat that is open ("notimsg"), and reads "noti" as
    // DialogActivity writes it.
    private void sharedPref(String noti, String notimsg) {

        SharedPreferences.Editor editor = getSharedPreferences("PREFS", MODE_PRIVATE).edit();
        editor.putString("noti", noti);
        editor.putString("notimsg", notimsg);
        editor.apply();
    }

    @Override
    protected void onResume() {

        super.onResume();
        sharedPref("stop", userid);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Pausing writes "start" and "none", so alerts for this user come back as soon as the chat
        // leaves the screen.
        sharedPref("start", "none");
    }
}
