package com.taltetor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stand-in for the recipe search API (RecipeSearchService's base URL): GET /recipesearch with
 * q (words that must all appear: in the meal comment when qt=mc, else in the title or the
 * ingredients), s (plan size), p (plan title: its recipes come first), d=y (no two results with
 * the same title), rand (a seed that shuffles the results), rl (page size) and c (the cursor the
 * previous page gave; "" after the last page). The index is every main recipe of the seed's menus
 * (stubs/data/s3/taltetor-menubuilder/v1/plans/{plan}/index.json and their menu JSON).
 */
public final class RecipeSearchStub {

    private static final String BUCKET = "taltetor-menubuilder";

    private final List<JsonObject> recipes = new ArrayList<>();

    private RecipeSearchStub() {
        Path plans = SeedFiles.path("s3/" + BUCKET + "/v1/plans");
        try (Stream<Path> folders = Files.list(plans)) {
            folders.filter(f -> Files.isRegularFile(f.resolve("index.json"))).sorted().forEach(this::indexPlan);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Registers /recipesearch on the server. */
    public static RecipeSearchStub register(StubServer server) {
        RecipeSearchStub stub = new RecipeSearchStub();
        server.route("/recipesearch", stub::search);
        return stub;
    }

    private void indexPlan(Path folder) {
        JsonObject plan = SeedFiles.json(folder.resolve("index.json")).getAsJsonObject();
        String planPath = "v1/plans/" + folder.getFileName() + "/";
        for (JsonElement entry : plan.getAsJsonArray("menus")) {
            JsonObject summary = entry.getAsJsonObject();
            String menuPath = SeedFiles.string(summary, "json_path");
            JsonObject menu = SeedFiles.json("s3/" + BUCKET + "/" + menuPath).getAsJsonObject();
            for (JsonElement mealElement : menu.getAsJsonArray("meals")) {
                JsonObject meal = mealElement.getAsJsonObject();
                for (JsonElement recipeElement : meal.getAsJsonArray("recipes")) {
                    JsonObject recipe = recipeElement.getAsJsonObject();
                    if (recipe.has("is_side") && recipe.get("is_side").getAsBoolean()) {
                        continue;
                    }
                    JsonObject result = new JsonObject();
                    result.add("recipeTitle", recipe.get("title"));
                    result.addProperty("mbRecipePath", menuPath);
                    result.add("planSize", plan.get("size"));
                    result.add("plan", plan.get("mobile_title_without_size"));
                    result.add("mbMealComment", meal.get("meal_comment"));
                    result.addProperty("mbRecipeId", SeedFiles.string(recipe, "id"));
                    result.addProperty("mbMealId", SeedFiles.string(meal, "id"));
                    result.addProperty("mbMenuId", SeedFiles.string(menu, "id"));
                    result.add("mbPicturePathMobile", recipe.get("image"));
                    result.addProperty("search_id", SeedFiles.string(recipe, "id"));
                    JsonArray ingredients = new JsonArray();
                    recipe.getAsJsonObject("ingredients").entrySet().stream()
                            .sorted(Comparator.comparingInt(e -> Integer.parseInt(e.getKey())))
                            .forEach(e -> ingredients.add(e.getValue()));
                    result.add("ingredients", ingredients);
                    result.addProperty("mbPlanId", SeedFiles.string(plan, "id"));
                    result.addProperty("mbPlanJsonPath", planPath + "index.json");
                    result.addProperty("mbPlanMd5Path", planPath + "index.md5");
                    result.addProperty("mbMenuJsonPath", menuPath);
                    result.add("mbMenuJsonMd5", summary.get("json_md5"));
                    result.add("mbMenuFromDate", menu.get("from"));
                    result.add("mbMenuToDate", menu.get("to"));
                    recipes.add(result);
                }
            }
        }
    }

    private StubServer.Response search(String method, String path, Map<String, String> headers, byte[] body) {
        if (!SeedFiles.pathOnly(path).equals("/recipesearch")) {
            return null;
        }
        Map<String, String> query = SeedFiles.query(path);
        int offset;
        int limit;
        try {
            String cursor = query.getOrDefault("c", "");
            offset = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            limit = Math.max(1, Math.min(100, Integer.parseInt(query.getOrDefault("rl", "20"))));
        } catch (NumberFormatException e) {
            return SeedFiles.error(400, "c and rl must be numbers");
        }
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.US).trim().split("\\s+");
        boolean byComment = "mc".equals(query.get("qt"));
        String size = query.getOrDefault("s", "");
        List<JsonObject> found = new ArrayList<>();
        Set<String> titles = new HashSet<>();
        for (JsonObject recipe : recipes) {
            String text = byComment ? SeedFiles.string(recipe, "mbMealComment")
                    : SeedFiles.string(recipe, "recipeTitle") + "\n" + recipe.get("ingredients").toString();
            if (!matches(String.valueOf(text).toLowerCase(Locale.US), words)
                    || (!size.isEmpty() && !size.equalsIgnoreCase(SeedFiles.string(recipe, "planSize")))
                    || ("y".equals(query.get("d")) && !titles.add(SeedFiles.string(recipe, "recipeTitle").toLowerCase(Locale.US)))) {
                continue;
            }
            found.add(recipe);
        }
        if (query.get("rand") != null && !query.get("rand").isEmpty()) {
            Collections.shuffle(found, new Random(query.get("rand").hashCode()));
        }
        String planTitle = query.getOrDefault("p", "");
        if (!planTitle.isEmpty()) {
            found.sort(Comparator.comparing(r -> !planTitle.equalsIgnoreCase(SeedFiles.string(r, "plan"))));
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i).deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("cursor", offset + page.size() < found.size() ? String.valueOf(offset + page.size()) : "");
        reply.addProperty("resultsReturned", page.size());
        reply.addProperty("totalResults", found.size());
        reply.addProperty("mbBucketName", BUCKET);
        reply.addProperty("mbImageBucketName", BUCKET);
        reply.addProperty("mbPlanBucket", BUCKET);
        reply.add("results", page);
        return SeedFiles.reply(200, reply);
    }

    private static boolean matches(String text, String[] words) {
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
