/*
 * Sends device pairing requests through a Retrofit TestSendService.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Call;

class TestSendProviderImpl  extends BaseProvider implements TestSendProvider {

    private TestSendService service;

    TestSendProviderImpl(OkHttpClient httpClient, String baseUrl, Gson gson) {
        super(httpClient, baseUrl, gson);

        // This runs after the super call so that the retrofit instance set up by the superclass
        // constructor already exists.
        service = retrofit.create(TestSendService.class);
    }

    @Override
    public Call<Void> pairDevice(String platform, PairDevice body) {
        return service.pairDevice(platform, body);
    }
}
