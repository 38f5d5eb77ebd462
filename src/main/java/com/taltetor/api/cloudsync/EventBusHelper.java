package com.taltetor.api.cloudsync;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    /**
     * One bus shared by the whole process; a listener keeps getting posts until it unregisters.
     */
    private static final EventBus eventBus = new EventBus();

    // Register to listen for messages posted to the event bus
    public static void register(Object listener){
        eventBus.register(listener);
    }

    // Unregister to no longer receive messages posted to the event bus
    public static void unregister(Object listener){
        eventBus.unregister(listener);
    }

    // Post a message to the event bus.
    public static void postEvent(Object message) {
        eventBus.post(message);
    }
}
