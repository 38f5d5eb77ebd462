/*
 * Checks the pure helpers behind the Saved tab and sharing: grouping and capping recipes by entry
 * type, filtering by type and by search term, and URL validation of shared text. Recipes are built
 * directly with only name, categories, ingredients, dates, metadata and domain set, so each input
 * fits on one line. The tests run no activity or view.
 */
package com.taltetor.feature.saved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse;
import com.google.gson.Gson;
import com.taltetor.feature.addrecipe.utils.StringsUtilsKt;
import com.taltetor.feature.saved.utils.RecipeExtensionsKt;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** The rules the Saved tab and the sharing activity rest on. */
public class SavedRecipesRulesTest {

    private static RecipeEntity recipe(String name, String entryType, long createdAt, List<String> ingredients,
            List<String> categories, String domain) {
        // The metadata is parsed by Gson from JSON that holds only entryType. A null entry type
        // leaves the recipe with no metadata at all.
        MetadataResponse metadata = entryType == null ? null
                : new Gson().fromJson("{\"entryType\":\"" + entryType + "\"}", MetadataResponse.class);
        // The first argument gets String.valueOf(name), so a null name becomes the text "null"
        // there, while name itself is passed again further on unchanged. createdAt fills both date
        // fields.
        return new RecipeEntity(String.valueOf(name), categories, List.of(), null, false, ingredients, List.of(), name, null, null,
                null, null, new Date(createdAt), null, new Date(createdAt), null, null, null, metadata, null, domain, null);
    }

    private static RecipeEntity recipe(String name, String entryType, long createdAt) {
        return recipe(name, entryType, createdAt, List.of(), List.of(), null);
    }

    /** An entry left from an earlier refresh. */
    public RecipeEntity stale() {
        return recipe("stale", "manual", 0);
    }

    private static List<String> names(List<RecipeEntity> recipes) {
        List<String> out = new ArrayList<>();
        recipes.forEach(r -> out.add(r.getName()));
        return out;
    }

    @Test
    public void eachSectionKeepsItsTenNewestNewestFirst() {
        List<RecipeEntity> all = new ArrayList<>();
        all.add(recipe("web-old", "url", 1));
        for (int i = 0; i < 12; i++) {
            // Input order is web-old, then manual-0 to manual-11 created at 100 to 111, then
            // web-new.
            all.add(recipe("manual-" + i, "manual", 100 + i));
        }
        all.add(recipe("web-new", "url", 500));

        // The url group comes first because web-old appears before any manual entry. Manual keeps
        // 111 down to 102, which drops manual-0 and manual-1.
        List<RecipeEntity> shown = RecipeExtensionsKt.takeLastTenForEachType(all);
        // groups in order of first appearance, each newest first, at most ten
        assertEquals(List.of("web-new", "web-old", "manual-11", "manual-10", "manual-9", "manual-8", "manual-7",
                "manual-6", "manual-5", "manual-4", "manual-3", "manual-2"), names(shown));
        // filterByType keeps input order without sorting, so web-old comes before web-new.
        assertEquals(List.of("web-old", "web-new"), names(RecipeExtensionsKt.filterByType(all, "url")));
        // A null type filters nothing, so all 14 recipes stay.
        assertEquals(14, RecipeExtensionsKt.filterByType(all, null).size());
    }

    @Test
    public void searchMatchesNameDomainIngredientsAndCategoriesIgnoringCase() {
        List<RecipeEntity> all = List.of(
                recipe("Lemon tart", "url", 1, List.of("flour"), List.of(), "bakes.example"),
                recipe("Soup", "manual", 2, List.of("Leek"), List.of("Winter"), null),
                recipe(null, "manual", 3, List.of(), List.of(), null));

        // Matching ignores case: the name for "LEMON", the domain for "bakes", an ingredient for
        // "leek" and a category for "winter". The recipe with a null name is searched without
        // failing.
        assertEquals(List.of("Lemon tart"), names(RecipeExtensionsKt.filterBySearchTerm(all, "LEMON")));
        assertEquals(List.of("Lemon tart"), names(RecipeExtensionsKt.filterBySearchTerm(all, "bakes")));
        assertEquals(List.of("Soup"), names(RecipeExtensionsKt.filterBySearchTerm(all, "leek")));
        assertEquals(List.of("Soup"), names(RecipeExtensionsKt.filterBySearchTerm(all, "winter")));
        assertTrue(RecipeExtensionsKt.filterBySearchTerm(all, "pizza").isEmpty());
        // A term of only spaces keeps all three recipes.
        assertEquals(3, RecipeExtensionsKt.filterBySearchTerm(all, "  ").size());
    }

    @Test
    public void sharedTextIsAUrlOnlyWhenItIsAHostWithAnOptionalSchemeAndPath() {
        // Valid: a scheme with host and path, or a host and path alone. Invalid: prose, a URL
        // inside prose, and a host without a dot such as localhost.
        assertTrue(StringsUtilsKt.isValidUrl("https://bakes.example/recipes/lemon-tart"));
        assertTrue(StringsUtilsKt.isValidUrl("bakes.example/lemon-tart"));
        assertFalse(StringsUtilsKt.isValidUrl("try the lemon tart"));
        assertFalse(StringsUtilsKt.isValidUrl("try https://bakes.example/lemon-tart"));
        assertFalse(StringsUtilsKt.isValidUrl("localhost/lemon-tart"));
    }
}
