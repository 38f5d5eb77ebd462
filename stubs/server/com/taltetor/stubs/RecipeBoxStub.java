package com.taltetor.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the recipe-box server of the SDK com.dorvatia.recipeboxsdk (base URL
 * https://api.sample-service.example, read through taltetor.server). State lives in memory:
 * partner sign-in with a migration that completes on a later status poll, the member's user
 * record, the member's recipes (list with an ETag, create, update, delete, favourite), URL import jobs that
 * finish on a later poll with a recipe made from the request (its URL, its metadata, and the title of
 * the metadata's main recipe as its name), and an image bucket whose upload URLs take a PUT and serve
 * the stored bytes back. As the server does, it gives a recipe whose metadata names no entryType
 * one: "manual" when created, "url" when imported.
 */
public final class RecipeBoxStub {

    public static final String BUCKET = "recipe-box-images";

    private static RecipeBoxStub installed;

    private final Gson gson = new Gson();
    private final String base;
    /** token -> member id */
    private final Map<String, String> tokens = new HashMap<>();
    /** member id -> partner id */
    private final Map<String, String> partners = new HashMap<>();
    /** member id -> status polls left before the migration completes */
    private final Map<String, Integer> migrations = new HashMap<>();
    /** member id -> recipe id -> recipe */
    private final Map<String, Map<String, JsonObject>> recipes = new HashMap<>();
    /** job id -> job */
    private final Map<String, Job> jobs = new HashMap<>();
    /** object path -> bytes */
    private final Map<String, byte[]> images = new HashMap<>();

    private static final class Job {
        final String member;
        final String url;
        final String recipeId;
        final JsonElement metadata;
        int pollsLeft = 1;
        JsonObject recipe;

        Job(String member, String url, String recipeId, JsonElement metadata) {
            this.member = member;
            this.url = url;
            this.recipeId = recipeId;
            this.metadata = metadata;
        }
    }

    private RecipeBoxStub(StubServer server) {
        this.base = server.url();
        server.route("/v1/users", this::users);
        server.route("/v1/recipes/favorite", this::favorite);
        server.route("/v2/recipes/upload-image", this::uploadUrl);
        server.route("/v3/recipes", this::imports);
        server.route("/" + BUCKET + "/", this::bucket);
    }

    /** Starts the one stub server (once) and registers the recipe-box routes on it (once). */
    public static synchronized RecipeBoxStub install() throws java.io.IOException {
        if (installed == null) {
            installed = new RecipeBoxStub(StubServer.start());
        }
        StubServer.start();
        return installed;
    }

    /** The bytes stored under an upload URL, or null. */
    public synchronized byte[] image(String url) {
        return images.get(url.substring(base.length()));
    }

    /** A copy of a member's stored recipe, or null. */
    public synchronized JsonObject recipe(String member, String recipeId) {
        JsonObject recipe = recipesOf(member).get(recipeId);
        return recipe == null ? null : recipe.deepCopy();
    }

    /** Stores a recipe for a member as if made on another device; returns its id. */
    public synchronized String addRecipe(String member, String name) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("name", name);
        return store(member, recipe).get("_id").getAsString();
    }

    /** The same, for a recipe saved from a plan meal: its metadata names the plan's menu and meal. */
    public synchronized String addRecipe(String member, String name, JsonObject metadata) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("name", name);
        recipe.add("metadata", metadata.deepCopy());
        return store(member, recipe).get("_id").getAsString();
    }

    // ---------------------------------------------------------------- routes

    private synchronized StubServer.Response users(String method, String path, Map<String, String> headers, byte[] body) {
        String p = stripQuery(path);
        if (p.equals("/v1/users/partner") && method.equals("POST")) {
            JsonObject auth = parse(body);
            String member = auth.get("username").getAsString();
            String token = UUID.randomUUID().toString();
            tokens.put(token, member);
            partners.put(member, headerOr(headers, "X-RB-Partner", ""));
            boolean firstSignIn = !migrations.containsKey(member);
            if (firstSignIn) {
                // A new member's recipes are migrated; the status poll reports the end.
                migrations.put(member, 1);
            }
            JsonObject data = new JsonObject();
            data.addProperty("authToken", token);
            JsonObject out = new JsonObject();
            out.add("data", data);
            out.addProperty("message", firstSignIn ? "migration started" : "signed in");
            out.addProperty("status", firstSignIn ? "201" : "200");
            return json(200, out);
        }
        String member = member(headers);
        if (member == null) {
            return StubServer.Response.json(401, "{\"error\":\"unauthorized\"}");
        }
        if (p.equals("/v1/users/partner/status") && method.equals("GET")) {
            int left = migrations.getOrDefault(member, 0);
            migrations.put(member, Math.max(0, left - 1));
            JsonObject status = new JsonObject();
            status.addProperty("_id", "migration-" + member);
            status.addProperty("memberId", member);
            status.addProperty("partnerId", partners.getOrDefault(member, ""));
            status.addProperty("status", left > 0 ? "in progress" : "completed");
            status.addProperty("userId", member);
            status.addProperty("messageId", "");
            return json(200, status);
        }
        if (p.equals("/v1/users") && method.equals("GET")) {
            JsonObject features = new JsonObject();
            for (String f : new String[] {"saveRecipes", "pantryTracking", "discoverySearch", "mealPlanning", "lists",
                    "recipeSearchPantry", "unlimitedRecipes", "betaUser"}) {
                features.addProperty(f, f.equals("saveRecipes") || f.equals("lists"));
            }
            JsonObject user = new JsonObject();
            user.addProperty("_id", member);
            user.add("email", null);
            user.addProperty("username", member);
            user.addProperty("partner", partners.getOrDefault(member, ""));
            user.addProperty("createdAt", now());
            user.addProperty("updatedAt", now());
            user.addProperty("anonymous", false);
            user.addProperty("isApple", false);
            user.add("features", features);
            JsonObject out = new JsonObject();
            out.add("user", user);
            return json(200, out);
        }
        if (p.equals("/v1/users/recipes")) {
            switch (method) {
                case "GET": {
                    JsonArray list = new JsonArray();
                    recipesOf(member).values().forEach(list::add);
                    // The list's version: it changes whenever one of its recipes does.
                    return json(200, wrapList(list)).header("ETag", "\"" + Integer.toHexString(list.toString().hashCode()) + "\"");
                }
                case "POST": {
                    JsonObject created = store(member, typed(parse(body).getAsJsonObject("recipe"), "manual"));
                    JsonArray list = new JsonArray();
                    list.add(created);
                    return json(200, wrapList(list));
                }
                case "PUT": {
                    JsonObject recipe = parse(body).getAsJsonObject("recipe");
                    String id = string(recipe, "_id");
                    if (id == null || !recipesOf(member).containsKey(id)) {
                        return StubServer.Response.json(404, "{\"error\":\"no such recipe\"}");
                    }
                    JsonObject updated = store(member, recipe);
                    JsonObject out = new JsonObject();
                    out.add("recipe", updated);
                    return json(200, out);
                }
                case "DELETE": {
                    String id = string(parse(body).getAsJsonObject("recipe"), "_id");
                    if (id == null || recipesOf(member).remove(id) == null) {
                        return StubServer.Response.json(404, "{\"error\":\"no such recipe\"}");
                    }
                    JsonObject out = new JsonObject();
                    out.addProperty("message", "deleted");
                    out.addProperty("recipeId", id);
                    out.addProperty("status", 200);
                    return json(200, out);
                }
                default:
                    return null;
            }
        }
        return null;
    }

    private synchronized StubServer.Response favorite(String method, String path, Map<String, String> headers, byte[] body) {
        String member = member(headers);
        if (member == null) {
            return StubServer.Response.json(401, "{\"error\":\"unauthorized\"}");
        }
        JsonObject recipe = recipesOf(member).get(string(parse(body), "recipeId"));
        if (!method.equals("POST") || recipe == null) {
            return StubServer.Response.json(404, "{\"error\":\"no such recipe\"}");
        }
        boolean favorite = !(recipe.has("favorite") && recipe.get("favorite").getAsBoolean());
        recipe.addProperty("favorite", favorite);
        recipe.addProperty("updatedAt", now());
        JsonObject out = new JsonObject();
        out.addProperty("action", favorite ? "added" : "removed");
        out.addProperty("status", 200);
        out.addProperty("favorite", favorite);
        return json(200, out);
    }

    private synchronized StubServer.Response uploadUrl(String method, String path, Map<String, String> headers, byte[] body) {
        String member = member(headers);
        if (member == null) {
            return StubServer.Response.json(401, "{\"error\":\"unauthorized\"}");
        }
        String id = string(parse(body).getAsJsonObject("recipe"), "_id");
        String url = base + "/" + BUCKET + "/" + member + "/" + (id == null ? "new" : id) + "-" + UUID.randomUUID() + ".jpg";
        JsonObject entry = new JsonObject();
        entry.addProperty("s3URL", url);
        entry.addProperty("url", url);
        JsonArray urls = new JsonArray();
        urls.add(entry);
        JsonObject out = new JsonObject();
        out.add("urls", urls);
        return json(200, out);
    }

    private synchronized StubServer.Response bucket(String method, String path, Map<String, String> headers, byte[] body) {
        String key = stripQuery(path);
        if (method.equals("PUT")) {
            images.put(key, body);
            return new StubServer.Response(200, "application/json", new byte[0]);
        }
        byte[] bytes = images.get(key);
        if (method.equals("GET") && bytes != null) {
            return new StubServer.Response(200, "image/jpeg", bytes);
        }
        return null;
    }

    private synchronized StubServer.Response imports(String method, String path, Map<String, String> headers, byte[] body) {
        String member = member(headers);
        if (member == null) {
            return StubServer.Response.json(401, "{\"error\":\"unauthorized\"}");
        }
        String p = stripQuery(path);
        if (p.equals("/v3/recipes") && method.equals("POST")) {
            JsonObject request = parse(body);
            Job job = new Job(member, string(request, "url"), string(request, "recipeId"), request.get("metadata"));
            String id = UUID.randomUUID().toString();
            jobs.put(id, job);
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            return json(200, out);
        }
        if (p.startsWith("/v3/recipes/job/") && method.equals("GET")) {
            String id = p.substring("/v3/recipes/job/".length());
            Job job = jobs.get(id);
            if (job == null || !job.member.equals(member)) {
                return StubServer.Response.json(404, "{\"error\":\"no such job\"}");
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            JsonObject data = new JsonObject();
            if (job.pollsLeft > 0) {
                job.pollsLeft--;
                out.addProperty("state", "active");
                out.addProperty("progress", 50);
                data.add("recipes", new JsonArray());
            } else {
                if (job.recipe == null) {
                    job.recipe = store(member, recipeFromUrl(job));
                }
                out.addProperty("state", "completed");
                out.addProperty("progress", 100);
                data.add("recipe", job.recipe);
            }
            out.add("data", data);
            return json(200, out);
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject recipeFromUrl(Job job) {
        java.net.URI uri = java.net.URI.create(job.url);
        String last = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        last = last.substring(last.lastIndexOf('/') + 1).replace('-', ' ').replace('_', ' ').trim();
        JsonObject recipe = new JsonObject();
        if (job.recipeId != null) {
            recipe.addProperty("_id", job.recipeId);
        }
        if (job.metadata != null && job.metadata.isJsonObject()) {
            recipe.add("metadata", job.metadata.deepCopy());
        }
        JsonElement main = recipe.has("metadata") ? recipe.getAsJsonObject("metadata").get("main") : null;
        String title = main != null && main.isJsonObject() ? string(main.getAsJsonObject(), "title") : null;
        recipe.addProperty("name", title != null ? title : last.isEmpty() ? uri.getHost() : last);
        recipe.addProperty("url", job.url);
        recipe.addProperty("domain", uri.getHost());
        return typed(recipe, "url");
    }

    /** Gives a recipe whose metadata names no entry type the one the server sets for how it was made. */
    private static JsonObject typed(JsonObject recipe, String entryType) {
        if (!recipe.has("metadata") || !recipe.get("metadata").isJsonObject()) {
            recipe.add("metadata", new JsonObject());
        }
        JsonObject metadata = recipe.getAsJsonObject("metadata");
        if (string(metadata, "entryType") == null) {
            metadata.addProperty("entryType", entryType);
        }
        return recipe;
    }

    /** Stores (or replaces) a member's recipe, filling what a saved recipe carries. */
    private JsonObject store(String member, JsonObject given) {
        JsonObject recipe = given == null ? new JsonObject() : given.deepCopy();
        String id = string(recipe, "_id");
        Map<String, JsonObject> mine = recipesOf(member);
        JsonObject old = id == null ? null : mine.get(id);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            recipe.addProperty("_id", id);
        }
        for (String list : new String[] {"categories", "components", "ingredients", "instructions"}) {
            if (!recipe.has(list) || !recipe.get(list).isJsonArray()) {
                recipe.add(list, new JsonArray());
            }
        }
        if (!recipe.has("favorite") || recipe.get("favorite").isJsonNull()) {
            recipe.addProperty("favorite", old != null && old.get("favorite").getAsBoolean());
        }
        recipe.addProperty("createdAt", old != null ? old.get("createdAt").getAsString() : now());
        recipe.addProperty("updatedAt", now());
        recipe.addProperty("checksum", Integer.toHexString(recipe.toString().hashCode()));
        mine.put(id, recipe);
        return recipe.deepCopy();
    }

    private Map<String, JsonObject> recipesOf(String member) {
        return recipes.computeIfAbsent(member, m -> new LinkedHashMap<>());
    }

    private String member(Map<String, String> headers) {
        String auth = headerOr(headers, "Authorization", "");
        return auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
    }

    private static JsonObject wrapList(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("recipes", list);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static String headerOr(Map<String, String> headers, String name, String fallback) {
        String value = headers.get(name);
        return value == null ? fallback : value;
    }

    private static String string(JsonObject object, String key) {
        if (object == null) {
            return null;
        }
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject parse(byte[] body) {
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String stripQuery(String path) {
        int q = path.indexOf('?');
        return q < 0 ? path : path.substring(0, q);
    }

    private static String now() {
        return Instant.now().toString();
    }

    private StubServer.Response json(int status, JsonObject body) {
        return StubServer.Response.json(status, gson.toJson(body));
    }
}
