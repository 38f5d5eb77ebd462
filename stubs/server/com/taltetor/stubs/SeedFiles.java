package com.taltetor.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The seed data of the stand-ins (stubs/data, or the folder named by -Dtaltetor.stubs.data) and
 * the small helpers they share: JSON in and out, query strings, MD5.
 */
final class SeedFiles {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private SeedFiles() {
    }

    static Path dir() {
        String configured = System.getProperty("taltetor.stubs.data");
        if (configured != null) {
            return Paths.get(configured);
        }
        Path here = Paths.get("stubs", "data");
        String basedir = System.getProperty("basedir");
        return Files.isDirectory(here) || basedir == null ? here : Paths.get(basedir, "stubs", "data");
    }

    static Path path(String relative) {
        return dir().resolve(relative);
    }

    static byte[] bytes(Path file) {
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonElement json(String relative) {
        return json(path(relative));
    }

    static JsonElement json(Path file) {
        return JsonParser.parseString(new String(bytes(file), StandardCharsets.UTF_8));
    }

    /** The request body as a JSON object, or null when it is empty or not one. */
    static JsonObject object(byte[] body) {
        JsonElement element = element(body);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The request body as JSON, or null when it is empty or not JSON. */
    static JsonElement element(byte[] body) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    /** A number sent as a number or as a string; null when absent or not a number. */
    static Long number(JsonObject object, String name) {
        String value = string(object, name);
        try {
            return value == null ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static StubServer.Response reply(int status, JsonElement json) {
        return StubServer.Response.json(status, GSON.toJson(json));
    }

    static StubServer.Response error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return reply(status, json);
    }

    /** The path without its query string. */
    static String pathOnly(String path) {
        int q = path.indexOf('?');
        return q < 0 ? path : path.substring(0, q);
    }

    /** The decoded query parameters (the first value of each name). */
    static Map<String, String> query(String path) {
        Map<String, String> params = new LinkedHashMap<>();
        int q = path.indexOf('?');
        if (q < 0) {
            return params;
        }
        for (String pair : path.substring(q + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            params.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1), true));
        }
        return params;
    }

    /** Percent-decoding; a '+' is a space only in a query. */
    static String decode(String text, boolean query) {
        return URLDecoder.decode(query ? text : text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
