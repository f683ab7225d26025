package com.syvodex.mysn.Notifications;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * The system property "fcm.url", when set, replaces the caller's base url, so that the pushes
     * go to a send endpoint on this machine.
     */
    public static Retrofit getClient(String url) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("fcm.url", url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
