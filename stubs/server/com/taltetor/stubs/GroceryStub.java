package com.taltetor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the grocery module's servers (com.taltetor.ems_grocery_shopping, constants/EMSAPIHelper):
 * the grocery SDK server (vendor availability for a zip code, latest vendor version, cart upload
 * URL), the storage the receipts are put to, the serverless shopping preview, and the retailers'
 * own sites as plain HTML pages. The partner is the one named by the request's
 * {@code Authorization: <partner key>:<signature>} header (the signature is not checked against
 * the app's secrets); partners, zip codes and retailers come from stubs/data/grocery/retailers.json,
 * uploads and previews are kept in memory.
 */
public final class GroceryStub {
    private static GroceryStub running;

    private final String server;
    private final JsonObject seed;
    private final Map<String, String> uploadSlots = new LinkedHashMap<>();
    private final Map<String, String> uploads = new LinkedHashMap<>();
    private final Map<String, JsonObject> previews = new LinkedHashMap<>();

    private GroceryStub(String server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
    }

    /** Starts the one stub server (once) and registers the grocery routes on it. */
    public static synchronized GroceryStub start() throws IOException {
        StubServer stubServer = StubServer.start();
        if (running == null) {
            Path seedFile = Paths.get(System.getProperty("user.dir"), "stubs", "data", "grocery", "retailers.json");
            JsonObject seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
            running = new GroceryStub(stubServer.url(), seed);
            stubServer.route("/v3/vendor-availability", running::availability)
                    .route("/latest-vendor-version", running::latestVendorVersion)
                    .route("/cart-upload-url", running::cartUploadUrl)
                    .route("/grocery-receipts/", running::receipt)
                    .route("/integrated-shopping/shop-recipe", running::shoppingPreview)
                    .route("/grocery-retailers/", running::retailerPage);
        }
        return running;
    }

    /** The receipts put so far: storage path to content. */
    public synchronized Map<String, String> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    /** The item names of the shopping preview a preview page URL shows. */
    public synchronized List<String> previewItemNames(String previewUrl) {
        List<String> names = new ArrayList<>();
        JsonObject request = previews.get(previewUrl.substring(previewUrl.lastIndexOf('/') + 1));
        if (request != null) {
            for (JsonElement ingredient : request.getAsJsonObject("data").getAsJsonArray("ingredients")) {
                names.add(ingredient.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    private StubServer.Response availability(String method, String path, Map<String, String> headers, byte[] body) {
        if (partner(headers) == null) {
            return StubServer.Response.json(401, "{\"message\":\"unauthorized\"}");
        }
        String postalCode = query(path, "postalcode");
        if (postalCode == null || !postalCode.matches("\\d{5}")) {
            return StubServer.Response.json(400, "{\"message\":\"invalid postal code\"}");
        }
        JsonArray data = new JsonArray();
        JsonArray keys = seed.getAsJsonObject("postalCodes").getAsJsonArray(postalCode);
        if (keys != null) {
            for (JsonElement key : keys) {
                data.add(retailer(key.getAsString()));
            }
        }
        return ok(data);
    }

    /** The vendor's details when the server holds a newer version than the caller's, else none. */
    private StubServer.Response latestVendorVersion(String method, String path, Map<String, String> headers, byte[] body) {
        if (partner(headers) == null) {
            return StubServer.Response.json(401, "{\"message\":\"unauthorized\"}");
        }
        JsonObject retailer = retailer(query(path, "name"));
        if (retailer == null) {
            return StubServer.Response.json(404, "{\"message\":\"unknown vendor\"}");
        }
        JsonArray data = new JsonArray();
        String version = query(path, "version");
        if (version == null || retailer.get("version").getAsInt() > Integer.parseInt(version)) {
            data.add(retailer);
        }
        return ok(data);
    }

    /** A one-time storage URL for the partner's receipt file. */
    private synchronized StubServer.Response cartUploadUrl(String method, String path, Map<String, String> headers, byte[] body) {
        String partner = partner(headers);
        if (partner == null || !partner.equals(query(path, "partner"))) {
            return StubServer.Response.json(401, "{\"message\":\"unauthorized\"}");
        }
        String filename = query(path, "filename");
        if (filename == null || filename.isEmpty()) {
            return StubServer.Response.json(400, "{\"message\":\"filename required\"}");
        }
        String slot = "/grocery-receipts/" + partner + "/" + UUID.randomUUID() + "/" + filename;
        uploadSlots.put(slot, filename);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "ok");
        answer.addProperty("data", server + slot);
        return StubServer.Response.json(200, answer.toString());
    }

    private synchronized StubServer.Response receipt(String method, String path, Map<String, String> headers, byte[] body) {
        if (!"PUT".equals(method) || uploadSlots.remove(path) == null) {
            return StubServer.Response.json(403, "{\"message\":\"no upload was granted for this path\"}");
        }
        uploads.put(path, new String(body, StandardCharsets.UTF_8));
        return new StubServer.Response(200, "text/plain", new byte[0]);
    }

    /** Keeps the shopping list and answers the URL of its preview page, as the serverless API does. */
    private synchronized StubServer.Response shoppingPreview(String method, String path, Map<String, String> headers, byte[] body) {
        if (partner(headers) == null) {
            return StubServer.Response.json(401, "{\"errorMessage\":\"unauthorized\"}");
        }
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject retailer = request.has("retailer") ? retailerByName(request.get("retailer").getAsString()) : null;
        if (retailer == null || !retailer.has("integratedShopping")) {
            return StubServer.Response.json(200, "{\"errorMessage\":\"retailer offers no integrated shopping\"}");
        }
        if (request.getAsJsonObject("data").getAsJsonArray("ingredients").isEmpty()) {
            return StubServer.Response.json(200, "{\"errorMessage\":\"no ingredients\"}");
        }
        String id = UUID.randomUUID().toString();
        previews.put(id, request);
        JsonObject preview = new JsonObject();
        preview.addProperty("shoppingPreviewPageUrl", retailer.get("baseUrl").getAsString().replace("/home", "/preview/" + id));
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", 200);
        answer.addProperty("body", preview.toString());
        return StubServer.Response.json(200, answer.toString());
    }

    /** The retailer's site: home, login, search, product, cart, checkout, order complete, preview. */
    private synchronized StubServer.Response retailerPage(String method, String path, Map<String, String> headers, byte[] body) {
        String[] parts = path.split("\\?", 2)[0].split("/");
        JsonObject retailer = parts.length > 3 ? retailer(parts[2]) : null;
        if (retailer == null) {
            return null;
        }
        String name = retailer.get("displayName").getAsString();
        String page = parts[3];
        StringBuilder html = new StringBuilder("<h1>" + name + "</h1>");
        switch (page) {
            case "home":
                html.append(path.contains("signed-in") ? "<p>Welcome back.</p>" : "<p><a href=\"login\">Sign in</a></p>");
                break;
            case "login":
                html.append("<form action=\"home\"><input name=\"signed-in\" type=\"hidden\" value=\"1\"/>"
                        + "<input name=\"email\"/><input name=\"password\" type=\"password\"/><button>Sign in</button></form>");
                break;
            case "search":
                String q = query(path, "q");
                html.append("<p>Results for ").append(q == null ? "" : q).append("</p><a href=\"product/1\">")
                        .append(q == null ? "" : q).append("</a>");
                break;
            case "preview":
                JsonObject request = parts.length > 4 ? previews.get(parts[4]) : null;
                if (request == null) {
                    return null;
                }
                html.append("<ul>");
                for (JsonElement ingredient : request.getAsJsonObject("data").getAsJsonArray("ingredients")) {
                    html.append("<li>").append(ingredient.getAsJsonObject().get("name").getAsString()).append("</li>");
                }
                html.append("</ul><a href=\"../checkout\">Checkout</a>");
                break;
            default:
                html.append("<p>").append(page).append("</p>");
        }
        return new StubServer.Response(200, "text/html",
                ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The partner whose key the request's Authorization header names, or null. */
    private String partner(Map<String, String> headers) {
        String authorization = headers.get("Authorization");
        String date = headers.get("Date");
        if (authorization == null || date == null || authorization.indexOf(':') < 0) {
            return null;
        }
        String key = authorization.substring(0, authorization.indexOf(':'));
        for (Map.Entry<String, JsonElement> partner : seed.getAsJsonObject("partners").entrySet()) {
            if (partner.getValue().getAsString().equals(key)) {
                return partner.getKey();
            }
        }
        return null;
    }


    /** The retailer's details under its key, with the pages on this server. */
    private JsonObject retailer(String key) {
        JsonObject retailer = key == null ? null : seed.getAsJsonObject("retailers").getAsJsonObject(key);
        return retailer == null ? null
                : JsonParser.parseString(retailer.toString().replace("{server}", server)).getAsJsonObject();
    }

    private JsonObject retailerByName(String name) {
        for (String key : seed.getAsJsonObject("retailers").keySet()) {
            JsonObject retailer = retailer(key);
            if (retailer.get("name").getAsString().equals(name)) {
                return retailer;
            }
        }
        return null;
    }

    private static StubServer.Response ok(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return StubServer.Response.json(200, answer.toString());
    }

    private static String query(String path, String name) {
        int start = path.indexOf('?');
        if (start < 0) {
            return null;
        }
        for (String pair : path.substring(start + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }
}
