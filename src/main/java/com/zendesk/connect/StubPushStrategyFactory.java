package com.zendesk.connect;

import javax.inject.Inject;

class StubPushStrategyFactory {

    private PushStrategy stubPushStrategy;

    @Inject
    StubPushStrategyFactory() {}

    /**
     * Provides a singleton instance of the stub {@link PushStrategy}, creating it on first use.
     *
     * @return The stub push strategy.
     */
    PushStrategy create() {
        // Each factory keeps a single stub, so repeated create() calls on it return the same
        // object.
        if (stubPushStrategy == null) {
            stubPushStrategy = new StubPushStrategy();
        }

        return stubPushStrategy;
    }
}
