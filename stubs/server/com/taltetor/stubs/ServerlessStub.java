package com.taltetor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stand-in for the serverless API (ServerlessService.BASE_URL): POST /meals/menu gives a plan's
 * weekly menu (the menu JSON of the seed, stubs/data/s3/taltetor-menubuilder/v1/plans/{plan}/
 * menus/{menu}/, in the format the app's menu parsers read) without the meals whose protein the
 * member's preferences exclude; GET/POST /meals/preferences/{memberId} keep each member's
 * preference list in memory; GET /menubuilder/menus/slugs?key=menu_slug&value=X looks a menu up
 * in the seed's v1/slugs/menu-slugs.json. Date and Authorization headers are accepted as they come.
 */
public final class ServerlessStub {

    private static final String MENUS = "s3/taltetor-menubuilder/v1/plans";

    private final Map<String, JsonArray> preferences = new HashMap<>();
    private final JsonArray slugs = SeedFiles.json("s3/taltetor-menubuilder/v1/slugs/menu-slugs.json").getAsJsonArray();

    private ServerlessStub() {
    }

    /** Registers /meals/menu, /meals/preferences/ and /menubuilder/menus/slugs on the server. */
    public static ServerlessStub register(StubServer server) {
        ServerlessStub stub = new ServerlessStub();
        server.route("/meals/menu", stub::menu)
                .route("/meals/preferences/", stub::preferences)
                .route("/menubuilder/menus/slugs", stub::slugs);
        return stub;
    }

    private StubServer.Response menu(String method, String path, Map<String, String> headers, byte[] body) {
        if (!SeedFiles.pathOnly(path).equals("/meals/menu")) {
            return null;
        }
        if (!method.equals("POST")) {
            return SeedFiles.error(405, "POST only");
        }
        JsonObject request = SeedFiles.object(body);
        Long planId = SeedFiles.number(request, "planId");
        Long menuId = SeedFiles.number(request, "menuId");
        if (planId == null || menuId == null) {
            return SeedFiles.error(400, "a menu request needs a planId and a menuId");
        }
        Optional<Path> file = menuFile(planId, menuId);
        if (file.isEmpty()) {
            return SeedFiles.error(404, "no menu " + menuId + " in plan " + planId);
        }
        JsonObject menu = SeedFiles.json(file.get()).getAsJsonObject();
        JsonElement sent = request.get("preferences");
        JsonArray prefs = sent != null && sent.isJsonArray() && !sent.getAsJsonArray().isEmpty()
                ? sent.getAsJsonArray() : storedPreferences(SeedFiles.string(request, "memberId"));
        applyPreferences(menu, prefs);
        return SeedFiles.reply(200, menu);
    }

    private static Optional<Path> menuFile(long planId, long menuId) {
        Path folder = SeedFiles.path(MENUS + "/" + planId + "/menus/" + menuId);
        if (!Files.isDirectory(folder)) {
            return Optional.empty();
        }
        try (Stream<Path> files = Files.list(folder)) {
            return files.filter(f -> f.getFileName().toString().endsWith(".json")).sorted().findFirst();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Leaves out the meals whose protein is excluded ({group: protein, key: beef, value: exclude})
     * and the menu's items that only those meals need.
     */
    private static void applyPreferences(JsonObject menu, JsonArray prefs) {
        Set<String> excluded = new HashSet<>();
        for (JsonElement pref : prefs) {
            JsonObject p = pref.getAsJsonObject();
            if ("protein".equalsIgnoreCase(SeedFiles.string(p, "group")) && "exclude".equalsIgnoreCase(SeedFiles.string(p, "value"))) {
                excluded.add(String.valueOf(SeedFiles.string(p, "key")).toLowerCase());
            }
        }
        if (excluded.isEmpty()) {
            return;
        }
        Set<String> removed = new HashSet<>();
        JsonArray meals = new JsonArray();
        for (JsonElement meal : menu.getAsJsonArray("meals")) {
            String protein = SeedFiles.string(meal.getAsJsonObject(), "protein");
            if (protein != null && excluded.contains(protein.toLowerCase())) {
                removed.add(SeedFiles.string(meal.getAsJsonObject(), "number"));
            } else {
                meals.add(meal);
            }
        }
        menu.add("meals", meals);
        JsonArray items = new JsonArray();
        for (JsonElement item : menu.getAsJsonArray("items")) {
            String numbers = SeedFiles.string(item.getAsJsonObject(), "meal_numbers");
            boolean needed = numbers == null || numbers.isEmpty();
            for (String number : numbers == null ? new String[0] : numbers.split(",")) {
                needed |= !removed.contains(number.trim());
            }
            if (needed) {
                items.add(item);
            }
        }
        menu.add("items", items);
    }

    private synchronized JsonArray storedPreferences(String memberId) {
        JsonArray stored = preferences.get(memberId);
        return stored == null ? new JsonArray() : stored.deepCopy();
    }

    private synchronized StubServer.Response preferences(String method, String path, Map<String, String> headers, byte[] body) {
        String memberId = SeedFiles.pathOnly(path).substring("/meals/preferences/".length());
        if (memberId.isEmpty() || memberId.contains("/")) {
            return null;
        }
        if (method.equals("GET")) {
            return SeedFiles.reply(200, storedPreferences(memberId));
        }
        if (!method.equals("POST")) {
            return SeedFiles.error(405, "GET or POST only");
        }
        JsonElement sent = SeedFiles.element(body);
        if (sent == null || !sent.isJsonArray()) {
            return SeedFiles.error(400, "preferences are a JSON array of {group, key, value}");
        }
        for (JsonElement pref : sent.getAsJsonArray()) {
            if (!pref.isJsonObject() || SeedFiles.string(pref.getAsJsonObject(), "group") == null
                    || SeedFiles.string(pref.getAsJsonObject(), "key") == null) {
                return SeedFiles.error(400, "each preference needs a group and a key");
            }
        }
        preferences.put(memberId, sent.getAsJsonArray().deepCopy());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "saved");
        reply.addProperty("count", sent.getAsJsonArray().size());
        return SeedFiles.reply(200, reply);
    }

    private StubServer.Response slugs(String method, String path, Map<String, String> headers, byte[] body) {
        if (!SeedFiles.pathOnly(path).equals("/menubuilder/menus/slugs")) {
            return null;
        }
        Map<String, String> query = SeedFiles.query(path);
        String key = query.get("key");
        String value = query.get("value");
        if (key == null || value == null) {
            return SeedFiles.error(400, "key and value are needed");
        }
        JsonArray found = new JsonArray();
        for (JsonElement slug : slugs) {
            if (value.equals(SeedFiles.string(slug.getAsJsonObject(), key))) {
                found.add(slug.deepCopy());
            }
        }
        return SeedFiles.reply(200, found);
    }
}
