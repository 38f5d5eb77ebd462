/*
 * Turns a flat string map from a push message into a SystemPushPayload. Known payload fields
 * become top-level JSON properties, every other non-null entry is nested as a map under the
 * payload key, and Gson then binds the result to the type.
 */
package com.zendesk.connect;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

class SystemPushPayloadParser extends PayloadParser<SystemPushPayload> {

    @Inject
    SystemPushPayloadParser(Gson gson) {
       super(SystemPushPayload.class, gson);
    }

    SystemPushPayload parse(Map<String, String> payload) {
        JsonObject result = new JsonObject();
        // This copy lets known fields be removed without touching the caller's map; whatever is
        // left after the loop becomes the extra data.
        Map<String, String> remanent = new HashMap<>(payload);

        for(String field: getPayloadFields()) {
            if (payload.containsKey(field)) {
                String value = remanent.get(field);
                result.addProperty(field, value);
                remanent.remove(field);
            }
        }

        Map<String, String> extra = new HashMap<>();

        for (String key : remanent.keySet()) {

            String value = remanent.get(key);

            // Null values are dropped from the extra map, while known fields are added even when
            // null.
            if (value != null) {
                extra.put(key, value);
            }
        }

        result.add(ConnectNotification.Keys.PAYLOAD.getKey(), gson.toJsonTree(extra));

        return gson.fromJson(result, SystemPushPayload.class);
    }
}
