package com.taltetor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for every server the app talks to (account server, object storage, serverless API,
 * recipe search, recipe box, grocery partners): one HTTP server on a free loopback port. Each
 * stand-in registers the path prefixes it answers; start() points the app at it through the one
 * setting, the system property {@code taltetor.server}. Started by the tests and by StartApp.
 */
public final class StubServer {

    /** Answers one request: the method, the path (with query) and the body; null means 404. */
    public interface Route {
        Response handle(String method, String path, Map<String, String> headers, byte[] body) throws IOException;
    }

    /** A reply: status, content type, body and any further headers. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }

        /** Adds a header to the reply (ETag, Last-Modified ...). */
        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static StubServer running;

    private final HttpServer server;
    private final TreeMap<String, Route> routes = new TreeMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new Dispatcher());
        server.start();
    }

    /** Starts the one server (once) and points the setting at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
        }
        System.setProperty("taltetor.server", running.url());
        return running;
    }

    /** Starts the one server (once) with every stand-in registered: the tests' and StartApp's entry. */
    public static synchronized StubServer startAll() throws IOException {
        StubServer server = start();
        if (!server.routes.containsKey("/login")) {
            AccountStub.register(server);
            ObjectStorageStub.register(server);
            ServerlessStub.register(server);
            RecipeSearchStub.register(server);
            AnalyticsStub.register(server);
            RecipeStorageStub.register(server);
            RecipeBoxStub.install();
            GroceryStub.start();
        }
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a route for every path that starts with the prefix; the longest prefix wins. */
    public synchronized StubServer route(String prefix, Route route) {
        routes.put(prefix, route);
        return this;
    }

    private synchronized Route find(String path) {
        for (String prefix : routes.descendingKeySet()) {
            if (path.startsWith(prefix)) {
                return routes.get(prefix);
            }
        }
        return null;
    }

    private final class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getRawPath();
            if (exchange.getRequestURI().getRawQuery() != null) {
                path += "?" + exchange.getRequestURI().getRawQuery();
            }
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
            Route route = find(path);
            Response response;
            try {
                response = route == null ? null : route.handle(exchange.getRequestMethod(), path, headers, body);
            } catch (RuntimeException e) {
                response = Response.json(500, "{\"error\":\"" + e + "\"}");
            }
            if (response == null) {
                response = Response.json(404, "{\"error\":\"not found\"}");
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
