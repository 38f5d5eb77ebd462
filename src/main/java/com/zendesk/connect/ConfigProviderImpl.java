/*
 * Fetches SDK configuration by delegating to a Retrofit ConfigService built from the base
 * provider's client, endpoint and Gson.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Call;

class ConfigProviderImpl extends BaseProvider implements ConfigProvider {

  private ConfigService service;

  ConfigProviderImpl(OkHttpClient client, String endpoint, Gson gson) {
    super(client, endpoint, gson);
    // Relies on the superclass constructor having already built the Retrofit instance.
    service = retrofit.create(ConfigService.class);
  }

  @Override public Call<Config> config(String platform, String sdkVersion) {
    return service.config(platform, sdkVersion);
  }
}
