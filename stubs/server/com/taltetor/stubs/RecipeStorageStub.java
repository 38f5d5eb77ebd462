package com.taltetor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for cache_refactor's recipe storage (network/NetworkModule.kt, base URL
 * https://recipe-storage.example/v1/recipes/, read through taltetor.server): GET
 * /v1/recipes/{menuId}/{menuId}_{mealId}.json answers a seed menu's meal as the recipe box keeps a
 * saved plan meal (entryType saved-taltetor-favorite): its plan and menu, comment, order, and the
 * menu's items that the meal needs (meal_numbers holds the meal's number).
 */
public final class RecipeStorageStub {
    private static final String MENUS = "s3/taltetor-menubuilder/v1/plans";
    private static final Pattern MEAL = Pattern.compile("/v1/recipes/(\\d+)/(\\d+)_(\\d+)\\.json");

    private RecipeStorageStub() {
    }

    public static void register(StubServer server) {
        server.route("/v1/recipes/", RecipeStorageStub::meal);
    }

    private static StubServer.Response meal(String method, String path, Map<String, String> headers, byte[] body) {
        Matcher m = MEAL.matcher(SeedFiles.pathOnly(path));
        if (!m.matches() || !m.group(1).equals(m.group(2))) {
            return null;
        }
        if (!method.equals("GET")) {
            return SeedFiles.error(405, "GET only");
        }
        long menuId = Long.parseLong(m.group(1));
        long mealId = Long.parseLong(m.group(3));
        Optional<Path> planFolder = planOf(menuId);
        if (planFolder.isEmpty()) {
            return SeedFiles.error(404, "no menu " + menuId);
        }
        JsonObject plan = SeedFiles.json(planFolder.get().resolve("index.json")).getAsJsonObject();
        JsonObject menu = SeedFiles.json(menuFile(planFolder.get().resolve("menus/" + menuId))).getAsJsonObject();
        for (JsonElement e : menu.getAsJsonArray("meals")) {
            JsonObject meal = e.getAsJsonObject();
            if (meal.get("id").getAsLong() != mealId) {
                continue;
            }
            String number = meal.get("number").getAsString();
            JsonArray items = new JsonArray();
            for (JsonElement i : menu.getAsJsonArray("items")) {
                JsonElement numbers = i.getAsJsonObject().get("meal_numbers");
                if (numbers != null && Arrays.asList(numbers.getAsString().split("\\s*,\\s*")).contains(number)) {
                    items.add(item(i.getAsJsonObject()));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("entryType", "saved-taltetor-favorite");
            out.addProperty("planId", plan.get("id").getAsString());
            out.addProperty("menuId", String.valueOf(menuId));
            out.addProperty("mealId", String.valueOf(mealId));
            out.addProperty("comment", SeedFiles.string(meal, "meal_comment"));
            out.addProperty("order", meal.get("number").getAsInt());
            out.addProperty("plan_title", SeedFiles.string(plan, "mobile_title"));
            out.addProperty("plan_mobile_title", SeedFiles.string(plan, "mobile_title"));
            out.addProperty("plan_title_without_size", SeedFiles.string(plan, "mobile_title_without_size"));
            out.addProperty("plan_size", SeedFiles.string(plan, "size"));
            out.addProperty("plan_style", SeedFiles.string(plan, "style"));
            out.add("items", items);
            return SeedFiles.reply(200, out);
        }
        return SeedFiles.error(404, "no meal " + mealId + " in menu " + menuId);
    }

    /**
     * A menu item in the stored meal's form: the recipe box keeps the quantity as a whole number,
     * its fraction apart (quantity_fraction).
     */
    private static JsonObject item(JsonObject menuItem) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "name", "parsed_name", "category", "is_staple", "meal_numbers",
                "quantity_number", "quantity_fraction", "store_brand_name", "units", "units_friendly", "units_plural"}) {
            if (menuItem.has(key)) {
                item.add(key, menuItem.get(key));
            }
        }
        item.addProperty("alternate_store", false);
        if (menuItem.has("quantity_number")) {
            item.add("quantity", menuItem.get("quantity_number"));
        }
        return item;
    }

    /** The seed plan folder that holds the menu. */
    private static Optional<Path> planOf(long menuId) {
        try (Stream<Path> plans = Files.list(SeedFiles.path(MENUS))) {
            return plans.filter(p -> Files.isDirectory(p.resolve("menus/" + menuId))).findFirst();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path menuFile(Path folder) {
        try (Stream<Path> files = Files.list(folder)) {
            return files.filter(f -> f.getFileName().toString().endsWith(".json")).sorted().findFirst().orElseThrow();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
