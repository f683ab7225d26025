/*
 * Retrofit interface that POSTs a Sender body as JSON to the fcm/send endpoint with fixed headers
 * and returns a call typed to MyResponse.
 */
package com.syvodex.mysn.Notifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {




    @Headers(
            {
                    "Content-Type:application/json",
                    "Authorization:key=YOUR_FCM_SERVER_KEY"

            }
    )
    @POST("fcm/send")
    Call<MyResponse> sendNotification(@Body Sender body);
}
