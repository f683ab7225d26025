package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the Realtime Database's server values (see FirebaseDatabase): a write puts its time
 * in milliseconds in place of TIMESTAMP.
 */
public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
