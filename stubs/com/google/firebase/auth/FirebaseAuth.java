package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth, which is not served here; no sign-in service is rebuilt. The
 * signed-in user is the one whose uid the system property "firebase.uid" names, none when unset.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.uid");
        return uid == null ? null : new FirebaseUser(uid);
    }
}
