/*
 * Retrofit interface that posts a PairDevice body as JSON to the test-send pairing endpoint, with
 * the platform placed in the path.
 */
package com.zendesk.connect;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

interface TestSendService {

    @POST("i/testsend/push/pair/{platform}")
    @Headers("Content-Type:application/json")
    Call<Void> pairDevice(@Path("platform") String platform, @Body PairDevice body);
}
