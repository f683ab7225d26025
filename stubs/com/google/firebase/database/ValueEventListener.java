package com.google.firebase.database;

import android.support.annotation.NonNull;

/**
 * Stand-in for the Realtime Database's listener (see FirebaseDatabase).
 */
public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    void onCancelled(@NonNull DatabaseError databaseError);
}
