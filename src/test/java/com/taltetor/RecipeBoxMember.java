package com.taltetor;

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;
import com.google.gson.JsonParser;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.RuntimeEnvironment;

/**
 * A fresh member of the recipe-box stand-in, signed in through the app's DorvaTiaSDKEntryPoint;
 * recipes are stored as another device would store them, then the app's own refresh loads them.
 */
public final class RecipeBoxMember {
    private final String token;

    public RecipeBoxMember() {
        AtomicReference<String> got = new AtomicReference<>();
        DorvaTiaSDKEntryPoint.INSTANCE.refreshAuthentication(RuntimeEnvironment.getApplication(), "details-" + System.nanoTime(), t -> {
            got.set(t);
            return kotlin.Unit.INSTANCE;
        });
        ComposeScreen.pumpUntil("sign-in to the recipe box", () -> got.get() != null);
        if (got.get().isEmpty()) {
            throw new IllegalStateException("recipe-box sign-in failed");
        }
        token = got.get();
    }

    /** Stores a recipe (JSON of the server's recipe) in the member's box; returns its id. */
    public String store(String recipeJson) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("taltetor.server") + "/v1/users/recipes").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("{\"recipe\":" + recipeJson + "}").getBytes(StandardCharsets.UTF_8));
            }
            String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonArray("recipes").get(0).getAsJsonObject().get("_id").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's refresh of the recipe box (DorvaTiaSDKEntryPoint.mealsList). */
    public void refresh() {
        AtomicReference<List<RecipeEntity>> refreshed = new AtomicReference<>();
        DorvaTiaSDKEntryPoint.INSTANCE.refreshRecipes(list -> {
            refreshed.set(list);
            return kotlin.Unit.INSTANCE;
        });
        ComposeScreen.pumpUntil("recipe-box refresh", () -> refreshed.get() != null);
    }

    /** A plan meal saved to the box: name, lists and the metadata the app writes when saving. */
    public static final String SAVED_LEMON_CHICKEN = "{\"name\":\"Lemon Chicken\",\"ingredients\":[\"2 lemons\"],\"instructions\":[\"Roast the chicken\"],"
            + "\"metadata\":{\"entryType\":\"saved-taltetor-favorite\",\"mealId\":\"5001\",\"menuId\":\"77\","
            + "\"main\":{\"id\":\"11\",\"title\":\"Lemon Chicken\"},\"side\":{\"id\":\"12\",\"title\":\"Green Beans\"}}}";
}
