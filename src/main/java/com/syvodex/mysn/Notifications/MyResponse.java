/*
 * Holds the counts and per-message results from the reply to the fcm/send call.
 */
package com.syvodex.mysn.Notifications;

import java.util.List;

public class MyResponse {

    public long multicast_id;
    public int success;
    public int failure;
    public int canonical_ids;
    public List<Result> results;
}
