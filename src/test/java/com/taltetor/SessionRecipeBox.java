/*
 * Drives the signed-in member's recipe box for tests. signIn requests a token through the app's
 * entry point, keyed by the session's member id. refresh asks the same entry point for the recipe
 * list and reduces it to names. Both block on Background.waitFor with a 10 s limit. store posts a
 * built recipe straight to the server named by the taltetor.server system property, sending the
 * token the SDK holds at that moment. memberId reads the session's user, so a session with a user
 * must already be set.
 */
package com.taltetor;

import com.dorvatia.recipeboxsdk.DorvaTiaSDK;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in member's recipe box: its sign-in as the app asks for it
 * (DorvaTiaSDKEntryPoint.refreshAuthentication), and recipes stored on the recipe-box stand-in
 * as if saved on another device.
 */
public final class SessionRecipeBox {

    private SessionRecipeBox() {
    }

    public static String memberId() {
        // For example, a member id of 42 becomes "42", the key passed to the recipe-box sign-in.
        return String.valueOf(TaltetorAPI.getSession().getUser().getMemberId());
    }

    /** Signs the session's member in to the recipe box; returns the token. */
    public static String signIn() {
        // The callback may run on another thread, so the token is held in an AtomicReference, and
        // null means no answer yet.
        AtomicReference<String> token = new AtomicReference<>();
        DorvaTiaSDKEntryPoint.INSTANCE.refreshAuthentication(RuntimeEnvironment.getApplication(), memberId(), t -> {
            token.set(t);
            return kotlin.Unit.INSTANCE;
        });
        Background.waitFor(10_000, () -> token.get() != null);
        // Any answer ends the wait, so an empty token is what separates a failed sign-in from a
        // successful one here.
        if (token.get().isEmpty()) {
            throw new IllegalStateException("recipe-box sign-in gave no token");
        }
        return token.get();
    }

    /** Refreshes the recipe box as the app does after sign-in (Room, mealsList, session); returns the names. */
    public static java.util.List<String> refresh() {
        // Stays null until the callback runs; an empty list is still an answer and ends the wait.
        AtomicReference<java.util.List<String>> names = new AtomicReference<>();
        DorvaTiaSDKEntryPoint.INSTANCE.refreshRecipes(recipes -> {
            java.util.List<String> out = new java.util.ArrayList<>();
            recipes.forEach(r -> out.add(r.getName()));
            names.set(out);
            return kotlin.Unit.INSTANCE;
        });
        Background.waitFor(10_000, () -> names.get() != null);
        return names.get();
    }

    /** Stores a recipe with the given entry type (metadata.entryType) on the server; returns its id. */
    public static String store(String name, String entryType) {
        // Builds {"recipe":{"name":"Soup","ingredients":["salt"],"metadata":{"entryType":"x"}}}
        // for store("Soup", "x").
        JsonObject recipe = new JsonObject();
        recipe.addProperty("name", name);
        JsonArray ingredients = new JsonArray();
        ingredients.add("salt");
        recipe.add("ingredients", ingredients);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("entryType", entryType);
        recipe.add("metadata", metadata);
        JsonObject body = new JsonObject();
        body.add("recipe", recipe);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("taltetor.server") + "/v1/users/recipes").openConnection();
            connection.setRequestMethod("POST");
            // The token is read from the SDK when the request is made, so it reflects the latest
            // sign-in.
            connection.setRequestProperty("Authorization", "Bearer " + DorvaTiaSDK.INSTANCE.getAuthToken());
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream throws IOException on an error status, which is rethrown below as
            // IllegalStateException.
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(answer);
            }
            // The new id is read from data.recipes[0]._id of the response. Only IOException is
            // wrapped, so a body of another shape fails inside Gson's accessors instead.
            return JsonParser.parseString(answer.toString(StandardCharsets.UTF_8.name())).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("recipes").get(0).getAsJsonObject().get("_id").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
