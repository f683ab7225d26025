package com.syvodex.mysn;

/**
 * One chat message as stored under Chats/<chat key>. An empty message with an image url is an
 * image message; the image "default" means there is none. sentH is "yyyy-MM-dd'T'HH:mm:ssZ".
 */
public class Chat {

    public String sender;
    public String receiver;
    public String message;
    public String image;
    public boolean heart;
    public String sentH;

    public Chat() {
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public boolean isHeart() {
        return heart;
    }

    public String getSentH() {
        return sentH;
    }
}
