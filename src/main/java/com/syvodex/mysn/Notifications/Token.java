package com.syvodex.mysn.Notifications;

/**
 * A push token as stored under Tokens/<user id>.
 */
public class Token {

    private String token;
    private boolean isServerToken;

    public Token(String token, boolean isServerToken) {
        this.token = token;
        this.isServerToken = isServerToken;
    }

    public Token() {
    }

    public String getToken() {
        return token;
    }
}
