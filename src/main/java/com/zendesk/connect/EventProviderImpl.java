/*
 * Implements EventProvider by handing each request to a Retrofit EventService proxy, so track and
 * trackBatch return calls that have not been executed yet.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;

class EventProviderImpl extends BaseProvider implements EventProvider {

    private EventService service;

    EventProviderImpl(OkHttpClient httpClient, String instanceUrl, Gson gson) {
        super(httpClient, instanceUrl, gson);
        // Relies on the superclass constructor having already set the retrofit field that builds
        // this proxy.
        this.service = retrofit.create(EventService.class);
    }

    @Override
    public Call<Void> track(Event event) {
        return service.track(event);
    }

    @Override
    public Call<Void> trackBatch(List<Event> events) {
        return service.trackBatch(events);
    }
}
