package com.syvodex.mysn.Notifications;

/**
 * The data of a push, under the names that MyFirebaseMessaging reads: userr is the sender,
 * sented the receiver, icon a drawable id.
 */
public class Data {

    private String userr;
    private int icon;
    private String body;
    private String title;
    private String click_action;
    private String sented;

    public Data(String userr, int icon, String body, String title, String click_action, String sented) {
        this.userr = userr;
        this.icon = icon;
        this.body = body;
        this.title = title;
        this.click_action = click_action;
        this.sented = sented;
    }
}
