package com.zendesk.connect;

import com.zendesk.logger.Logger;

import java.util.Map;

/**
 * A stub implementation of the PushStrategy interface.
 * Useful for testing or when a push process is not needed.
 */
class StubPushStrategy implements PushStrategy {

    private static final String LOG_TAG = "StubPushStrategy";

    /**
     * Only writes a debug log line. The payload is ignored, so nothing is shown or recorded.
     */
    @Override
    public void process(Map<String, String> payload) {
        Logger.d(LOG_TAG, "Stubbed push strategy called");
    }
}
