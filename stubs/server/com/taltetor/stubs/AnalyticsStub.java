package com.taltetor.stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the analytics service (Segment) that the app and the grocery module report
 * to: the project settings the client asks for first, and the batch upload, whose batches are
 * kept in memory. Not a rebuilt analytics service.
 */
public final class AnalyticsStub {

    /** The uploaded batches, as the client sent them. */
    public final List<String> batches = new ArrayList<>();

    public static AnalyticsStub register(StubServer server) {
        AnalyticsStub stub = new AnalyticsStub();
        server.route("/v1/projects/", (method, path, headers, body) ->
                        StubServer.Response.json(200, "{\"integrations\":{\"Segment.io\":{}},\"plan\":{\"track\":{}}}"))
                .route("/v1/import", (method, path, headers, body) -> {
                    synchronized (stub.batches) {
                        stub.batches.add(new String(body, StandardCharsets.UTF_8));
                    }
                    return StubServer.Response.json(200, "{\"success\":true}");
                });
        return stub;
    }
}
