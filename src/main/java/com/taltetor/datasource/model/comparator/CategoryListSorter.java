package com.taltetor.datasource.model.comparator;

import android.content.Context;
import android.util.Log;

import com.taltetor.api.TaltetorAPI;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps an ingredient line to a value in the categorisation-seed.json asset by counting words
 * shared with each key.
 */
public class CategoryListSorter {
    private final Context context;
    private static final String TAG = "CategoryFinder";
    private static final String DEFAULT_CATEGORY = "Miscellaneous";
    private JSONObject categories;

    public CategoryListSorter() {
        this.context = TaltetorAPI.getApplicationContext();
    }

    // Count how many words from ingredientWords are found in categoryWords
    private int countMatches(List<String> ingredientWords, List<String> categoryWords) {
        int count = 0;
        for (String word : ingredientWords) {
            if (categoryWords.contains(word)) {
                count++;
            }
        }
        return count;
    }

    // Find the best matching category by counting word matches
    private String findBestMatchingCategory(String ingredient) {
        // Before a successful load, every ingredient maps to "Miscellaneous".
        if (categories == null || categories.length() == 0) {
            return DEFAULT_CATEGORY;
        }
        Iterator<String> keys = categories.keys();
        List<String> categoryNames = new ArrayList<>();
        while (keys.hasNext()) {
            categoryNames.add(keys.next().toLowerCase());
        }
        return findMostMatchingCategory(ingredient, categoryNames);
    }

    private String findMostMatchingCategory(String input, List<String> categoryNames) {
        // Starting at 0 means a category needs at least one shared word. The strict > keeps the
        // first key reached on a tie, in the JSONObject's key order.
        int maxMatches = 0;
        String bestCategory = DEFAULT_CATEGORY;

        for (String category : categoryNames) {
            List<String> categoryWords = Arrays.asList(category.split("\\s+"));
            // Splits only on whitespace, so punctuation stays attached and "onions," does not
            // match "onions".
            List<String> inputWords = Arrays.asList(input.split("\\s+"));
            int matches = countMatches(inputWords, categoryWords);
            if (matches > maxMatches) {
                maxMatches = matches;
                bestCategory = category;
            }
        }
        // Returns the value stored under the chosen key, not the key itself. A missing key gives
        // "Miscellaneous".
        return categories.optString(bestCategory, DEFAULT_CATEGORY);
    }

    // Load categories from a JSON file
    private void loadCategories() {
        // Errors are only logged, and categories keeps its previous value, which is null if no
        // load has succeeded.
        try {
            // Open the JSON file from the assets folder
            InputStream is = context.getAssets().open("categorisation-seed.json");
            int size = is.available();
            byte[] buffer = new byte[size];

            // Read the file into a byte array
            is.read(buffer);
            is.close();

            // Convert the byte array to a String
            String json = new String(buffer, StandardCharsets.UTF_8);

            categories = new JSONObject(json);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Error reading JSON file: " + e.getMessage());
        }
    }

    /**
     * Only a leading run of digits and one whitespace character is removed. "2 cups flour" becomes
     * "cups flour", while "12oz flour" is left unchanged.
     */
    private String removeNumericPrefix(String input) {
        // This regular expression matches a string that starts with digits followed by one whitespace
        String regex = "^\\d+\\s";

        // Compile the regular expression
        Pattern pattern = Pattern.compile(regex);

        // Create a matcher for the input string
        Matcher matcher = pattern.matcher(input);

        // Replace the matched pattern with an empty string
        return matcher.replaceAll("");
    }

    /**
     * Finds the category that best matches the given input
     *
     * @param inputLine matching category to this input
     * @return the category
     */
    public String findCategory(String inputLine) {
        // Load categories from JSON file
        loadCategories();

        // Lowercasing comes first to match the lowercased keys. Digits are unaffected by it.
        String ingredient = inputLine.toLowerCase();
        ingredient = removeNumericPrefix(ingredient);
       return findBestMatchingCategory(ingredient);
    }
}
