/*
 * Plain data holder of four string fields and one long; each field is public and also has a getter
 * and setter pair.
 */
package com.syvodex.mysn;

public class Likes {

    public String likes;
    public String receiver;
    public String loves;

    public String lid;
    public long update;

    public Likes(String likes, String receiver, String loves, String lid, long update) {
        this.likes = likes;
        this.receiver = receiver;
        this.loves = loves;
        this.lid = lid;
        this.update = update;
    }

    /**
     * The empty constructor leaves every string null and update at 0, so values must then come
     * through the setters or public fields.
     */
    public Likes() {
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getLoves() {
        return loves;
    }

    public void setLoves(String loves) {
        this.loves = loves;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public long getUpdate() {
        return update;
    }

    public void setUpdate(long update) {
        this.update = update;
    }
}
