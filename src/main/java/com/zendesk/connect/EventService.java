/*
 * Retrofit interface that sends events as JSON POSTs, one Event to v2/track or a list to
 * v2/track/batch, each expecting no response body.
 */
package com.zendesk.connect;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface EventService {
    @Headers("Content-Type:application/json")
    @POST("v2/track")
    Call<Void> track(@Body Event event);

    @Headers("Content-Type:application/json")
    @POST("v2/track/batch")
    Call<Void> trackBatch(@Body List<Event> events);
}
