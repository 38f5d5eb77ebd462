/*
 * Builds one Retrofit instance from a shared OkHttp client, base endpoint and Gson converter,
 * which subclasses use to create service interfaces.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class BaseProvider {

  protected Retrofit retrofit;

  BaseProvider(OkHttpClient okHttpClient, String pusshaEndpoint, Gson gson) {
    // Retrofit rejects a base URL that does not end in a slash, so the endpoint must end in one.
    retrofit = new Retrofit.Builder()
        .baseUrl(pusshaEndpoint)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build();
  }
}
