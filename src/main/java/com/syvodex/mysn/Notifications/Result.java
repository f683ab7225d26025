/*
 * Holds one message id from the results list of a send reply.
 */
package com.syvodex.mysn.Notifications;

public class Result {
    public String message_id;
}
