package com.zendesk.connect;

import java.util.Map;

public class EventFactory {

    /**
     * Creates an Event with the current time as timestamp
     *
     * @param eventName  name of the event to be sent
     * @param properties additional properties for the event, can be not specified
     * @return new Event
     */
    public static Event createEvent(String eventName, Map<String, Object> properties) {
        // The first argument is always null. The timestamp is epoch milliseconds taken when the
        // event is created, not when it is sent.
        return new Event(null, eventName, properties, System.currentTimeMillis());
    }

    /**
     * Creates an Event with the current time as timestamp
     *
     * @param eventName name of the event to be sent
     * @return new Event
     */
    public static Event createEvent(String eventName) {
        // Properties are passed as null, not as an empty map.
        return createEvent(eventName, null);
    }
}
