/*
 * Turns a push key-value map into an IpmPayload through Gson, or returns null when the TTL is
 * unusable.
 */
package com.zendesk.connect;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

class IpmPayloadParser extends PayloadParser<IpmPayload> {

  @Inject
  IpmPayloadParser(Gson gson) {
    super(IpmPayload.class, gson);
  }

  IpmPayload parse(Map<String, String> keyValue) {
    JsonObject payloadJson = new JsonObject();
    Map<String, String> keyValueCopy = new HashMap<>(keyValue);
    // Only payload fields are copied; absent keys become JSON null and other keys are dropped.
    for (String key: getPayloadFields()) {
      String value = keyValueCopy.get(key);
      payloadJson.addProperty(key, value);
      keyValueCopy.remove(key);
    }
    try {
      // Rejects payloads whose TTL is missing or not a number
      payloadJson.get(ConnectNotification.Keys.TTL.getKey()).getAsLong();
      return gson.fromJson(payloadJson, IpmPayload.class);
    } catch (UnsupportedOperationException | NumberFormatException e) {
      return null;
    }
  }
}
