/*
 * Retrofit declaration of a JSON GET request for SDK configuration, with platform and version
 * substituted into the path.
 */
package com.zendesk.connect;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

interface ConfigService {

  @GET("i/config/sdk/{platform}/{version}") @Headers("Content-Type:application/json")
  Call<Config> config(@Path("platform") String platform, @Path("version") String sdkVersion);
}
