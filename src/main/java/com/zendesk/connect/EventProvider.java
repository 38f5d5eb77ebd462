package com.zendesk.connect;

import java.util.List;

import retrofit2.Call;

/**
 * These methods only build a Call; nothing is sent until the caller executes or enqueues it.
 */
interface EventProvider {
    /**
     * Tracks a single Event.
     *
     * @param event the {@link Event} to track
     * @return {@link Call} to be enqueued.
     */
    Call<Void> track(Event event);

    /**
     * Tracks a list of {@link Event} in a single call.
     *
     * @param events list of {@link Event} objects.
     * @return {@link Call} to be enqueued.
     */
    Call<Void> trackBatch(List<Event> events);
}
