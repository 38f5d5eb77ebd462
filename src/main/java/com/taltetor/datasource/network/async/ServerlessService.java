/*
 * Talks to the backend over HTTP for meal menus, menu slugs and per-member meal preferences, and
 * keeps a copy of the preference list on the device. Every request goes through one shared
 * OkHttpClient with signed headers built per request, and each ResponseCallback result is posted
 * to the main thread through mainHandler. Preferences live in three layers: the in-memory cache
 * keyed by member id, a JSON string in SharedPreferences, and the lazily filled memo fields
 * guarded by preferencesLock. Successful fetches and posts through getPreferences and
 * setPreferences write both the memory cache and the stored list. The family-size and protein
 * setters rebuild the stored list under the lock, save it, then post it synchronously on
 * networkExecutor, while clearCaches and shutdown wipe every layer.
 */
package com.taltetor.datasource.network.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.MenuSlug;
import com.taltetor.datasource.network.async.cache.Cache;
import com.taltetor.datasource.network.async.cache.MemoryCache;
import com.taltetor.datasource.network.boss.Boss;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServerlessService {
    /**
     * The "taltetor.server" system property overrides the default base URL; it is read once during
     * class initialization, so setting it later has no effect on the derived URLs below.
     */
    private static final String BASE_URL = System.getProperty("taltetor.server", "https://backend.sampleapp.example");
    private static final String MENU_URL_STRING = BASE_URL + "/meals/menu";
    private static final String PREFERENCES_URL_STRING = BASE_URL + "/meals/preferences";
    /**
     * getMenuSlugByValue appends the caller's value to this string verbatim to complete the query.
     */
    private static final String MENU_SLUG_URL_STRING = BASE_URL + "/menubuilder/menus/slugs?key=menu_slug&value=";

    private static final int CONNECT_TIMEOUT = 30;
    private static final int READ_TIMEOUT = 30;
    private static final int WRITE_TIMEOUT = 30;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes is the upper bound of the OkHttp disk cache kept in the
     * app's cache directory.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024; // 10 MB
    private static final Gson gson = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient okHttpClient;
    private static final Locale DEFAULT_LOCALE = Locale.US;
    private static final String PREFS_NAME = "personalizationPrefs";
    private static final String PREFS_KEY = "userPersonalizationPrefs";

    /**
     * This is read during class initialization, so TaltetorAPI must already have an application
     * context before any member of this class is first used.
     */
    private static final SharedPreferences sharedPreferences = TaltetorAPI.getApplicationContext()
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    /**
     * The three threads run the blocking posts from setFamilySizePreferences and
     * setProteinPreferences; the enqueue-based calls use OkHttp's own dispatcher instead.
     */
    private static final ExecutorService networkExecutor = Executors.newFixedThreadPool(3);
    /**
     * Every callback is posted through this handler, so ResponseCallback methods always run on the
     * main looper thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by getPreferences and setPreferences and consulted first by getPreferences, which
     * then skips the network.
     */
    private static final Cache<Long, List<Map<String, String>>> preferencesCache =
        new MemoryCache<>();

    static {
        // If creating the disk cache throws, cache stays null and the client is built without
        // response caching; clearCaches checks for that null.
        okhttp3.Cache cache = null;
        try {
            cache = new okhttp3.Cache(TaltetorAPI.getApplicationContext().getCacheDir(), CACHE_SIZE);
        } catch (Exception ignored) {}

        // One client is shared by every request so pooled connections (up to 5 idle, kept 5
        // minutes) are reused; each 30-second timeout applies separately to connecting, reading
        // and writing.
        okHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(5, 5L, TimeUnit.MINUTES))
                .dns(Dns.SYSTEM)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Memo of whether the stored list is non-empty; null means not yet computed, and every save or
     * clear resets it so userHasPreferences recomputes.
     */
    private static Boolean cachedHasPreferences;

    /**
     * Memo of the parsed stored list for getLocalPreferences; null means reload from
     * SharedPreferences on the next read, which also happens on every read while nothing is
     * stored.
     */
    private static List<Map<String, String>> cachedPreferences;

    /**
     * Guards the memo fields and each read-modify-write of the stored list.
     */
    private static final Object preferencesLock = new Object();

    /**
     * On the error path the message can be an exception's getMessage(), which may be null.
     */
    public interface ResponseCallback<T> {
        void onSuccess(T response);

        void onError(String error);
    }

    public static Gson getGson() {
        return gson;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Cache<Long, List<java.util.Map<String, String>>> getPreferencesCache() {
        return preferencesCache;
    }

    /**
     * Replaces the whole stored list; passing null removes it instead.
     */
    public static void storePreferences(List<Map<String,String>> preferences) {
        savePreferencesLocally(preferences);
    }

    /**
     * Builds one entry such as key "adults", value "2" into
     * {"group":"familysize","key":"adults","value":"2"} and appends it.
     */
    private static void addFamilySizePreference(
            List<Map<String, String>> list, String key, String value) {
        Map<String, String> preference = new HashMap<>();
        preference.put("group", "familysize");
        preference.put("key", key);
        preference.put("value", value);
        list.add(preference);
    }

    /**
     * The flag becomes the value text, so fish=false yields
     * {"group":"protein","key":"fish","value":"exclude"}.
     */
    private static void addProteinPreference(
            List<Map<String, String>> list, String type, boolean include) {
        Map<String, String> preference = new HashMap<>();
        preference.put("group", "protein");
        preference.put("key", type);
        preference.put("value", include ? "include" : "exclude");
        list.add(preference);
    }

    /**
     * Reads SharedPreferences directly on each call, bypassing the memo; returns null when nothing
     * has been stored.
     */
    private static List<Map<String, String>> loadLocalPreferences() {
        String json = sharedPreferences.getString(PREFS_KEY, null);
        if (json != null) {
            Type type = new TypeToken<List<Map<String, String>>>() {}.getType();
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * apply() writes to disk in the background, but the in-memory SharedPreferences view changes
     * at once, so later reads already see no entry.
     */
    public static void clearAllLocalPreferences() {
        sharedPreferences.edit().remove(PREFS_KEY).apply();
        cachedPreferences = null;
        cachedHasPreferences = null;
    }

    /**
     * The memos are cleared first so the next getLocalPreferences or userHasPreferences call reads
     * the new list. For null this calls clearAllLocalPreferences while still holding the lock,
     * which works because Java monitors are reentrant.
     */
    private static void savePreferencesLocally(List<Map<String, String>> preferences) {
        synchronized (preferencesLock) {
            cachedPreferences = null;
            cachedHasPreferences = null;

            if (preferences != null) {
                String json = gson.toJson(preferences);
                sharedPreferences.edit().putString(PREFS_KEY, json).apply();
            } else {
                clearAllLocalPreferences();
            }
        }
    }

    /**
     * Empties the member cache, the stored list with its memos, and the OkHttp disk cache when one
     * was created; an IOException from evictAll is rethrown unchecked.
     */
    public static void clearCaches() {
        preferencesCache.clear();
        clearAllLocalPreferences();
        okhttp3.Cache cache = okHttpClient.cache();
        if (cache != null) {
            try {
                cache.evictAll();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Caches are cleared even when the executor is already shut down. Running posts get up to 800
     * ms to finish before shutdownNow interrupts them. After this, supplyAsync in the two group
     * setters throws RejectedExecutionException to their caller.
     */
    public static synchronized void shutdown() {
        clearCaches();
        if (networkExecutor.isShutdown()) return;
        networkExecutor.shutdown();
        try {
            if (!networkExecutor.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                networkExecutor.shutdownNow();
            }
        } catch (InterruptedException e) {
            networkExecutor.shutdownNow();
            Thread.currentThread().interrupt(); // Preserve the interrupted status
        }
    }

    /**
     * A cache hit answers on the main thread without any request; a miss GETs the preferences path
     * with the member id appended.
     */
    public void getPreferences(Long memberId, ResponseCallback<List<Map<String, String>>> callback) {
        List<Map<String, String>> cachedPreferences = preferencesCache.get(memberId);
        if (cachedPreferences != null) {
            mainHandler.post(() -> callback.onSuccess(cachedPreferences));
            return;
        }

        Request request = new Request.Builder()
                .url(PREFERENCES_URL_STRING + "/" + memberId)
                .get()
                .headers(getHeaders())
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is not read on this path, so the response is closed here; code() still
                // works after closing.
                if (!response.isSuccessful()) {
                    response.close();
                    mainHandler.post(() -> callback.onError("HTTP request failed. Response Code: " + response.code()));
                    return;
                }

                // try-with-resources closes the body on every exit, including the early returns
                // inside it.
                try (ResponseBody responseBody = response.body()) {
                    if (responseBody == null) {
                        mainHandler.post(() -> callback.onError("Empty response body"));
                        return;
                    }

                    Type type = new TypeToken<List<Map<String, String>>>() {}.getType();
                    List<Map<String, String>> preferences;
                    try {
                        // Only a JsonParseException is turned into onError here; string() reads
                        // the whole body into memory.
                        preferences = gson.fromJson(responseBody.string(), type);
                    } catch (JsonParseException e) {
                        mainHandler.post(() -> callback.onError("Invalid response body: " + e.getMessage()));
                        return;
                    }

                    // The fetched list is cached for this member and also replaces the device-wide
                    // stored list, so the local getters then reflect the most recently fetched
                    // member.
                    preferencesCache.put(memberId, preferences);
                    storePreferences(preferences);

                    mainHandler.post(() -> callback.onSuccess(preferences));
                }
            }
        });
    }

    /**
     * Unlike the group setters, the memory cache and stored list change only after a successful
     * response; the raw response text is what onSuccess receives.
     */
    public void setPreferences(Long memberId, List<Map<String, String>> preferences, ResponseCallback<String> callback) {
        RequestBody body = RequestBody.create(gson.toJson(preferences), JSON);

        Request request = new Request.Builder()
                .url(PREFERENCES_URL_STRING + "/" + memberId)
                .post(body)
                .headers(getHeaders())
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    mainHandler.post(() -> callback.onError("HTTP request failed. Response Code: " + response.code()));
                    return;
                }

                try (ResponseBody responseBody = response.body()) {
                    if (responseBody == null) {
                        mainHandler.post(() -> callback.onError("Empty response body"));
                        return;
                    }

                    String responseString = responseBody.string();
                    preferencesCache.put(memberId, preferences);
                    storePreferences(preferences);

                    mainHandler.post(() -> callback.onSuccess(responseString));
                }
            }
        });
    }

    /**
     * Built per request because the Date header changes; the exact string sent as Date is the one
     * passed to Boss.getBossSignatureApiHash, so both must come from this single format call.
     * Locale.US fixes English day and month names, and ZZZ gives a numeric offset such as +0000. A
     * new SimpleDateFormat per call also keeps that non-thread-safe class unshared between
     * threads.
     */
    private static Headers getHeaders() {
        SimpleDateFormat df = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss ZZZ", Locale.US);
        df.setCalendar(Calendar.getInstance());
        String date = df.format(new Date());
        // API key joined with a signature of the request date
        String encoded =
                "API_KEY_PLACEHOLDER:"
                        + Boss.getBossSignatureApiHash(date);

        return new Headers.Builder()
                .add(
                        "userAgent",
                        "SampleApp 6.3.1 Build: 409 com.sampleapp; Android "
                                + Build.VERSION.RELEASE)
                .add("applicationName", "sampleapp")
                .add("Date", date)
                .add("Authorization", encoded)
                .build();
    }

    // API methods for user personalization
    public boolean userHasPreferences() {
        // The first call computes the flag through getLocalPreferences, which takes the same lock
        // again; later calls return the memo until a save or clear resets it.
        synchronized (preferencesLock) {
            if (cachedHasPreferences == null) {
                List<Map<String, String>> preferences = getLocalPreferences();
                cachedHasPreferences = preferences != null && !preferences.isEmpty();
            }
            return cachedHasPreferences;
        }
    }

    /**
     * Blocking counterpart of setPreferences, run on networkExecutor threads. It throws
     * IOException on transport failure, a non-2xx code or a missing body, and leaves
     * preferencesCache untouched.
     */
    private String setPreferencesSync(Long memberId, List<Map<String, String>> preferences)
            throws IOException {
        RequestBody body = RequestBody.create(gson.toJson(preferences), JSON);

        Request request =
                new Request.Builder()
                        .url(PREFERENCES_URL_STRING + "/" + memberId)
                        .post(body)
                        .headers(getHeaders())
                        .build();

        try (Response response = okHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP request failed. Response Code: " + response.code());
            }

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new IOException("Empty response body");
            }

            return responseBody.string();
        }
    }

    /**
     * Returns the memoized list object itself, so every caller shares the same instance until the
     * memo is reset.
     */
    public List<Map<String, String>> getLocalPreferences() {
        synchronized (preferencesLock) {
            if (cachedPreferences == null) {
                cachedPreferences = loadLocalPreferences();
            }
            return cachedPreferences;
        }
    }

    /**
     * Reads storage directly rather than the memo; the group matches ignoring case, the key
     * "default" must match exactly, and the first match wins. Returns null when nothing is stored
     * or no entry matches.
     */
    public String getGroceryPreference() {
        List<Map<String, String>> preferences = loadLocalPreferences();
        if (preferences != null) {
            for (Map<String, String> pref : preferences) {
                if ("grocery".equalsIgnoreCase(pref.get("group"))
                        && "default".equals(pref.get("key"))) {
                    return pref.get("value");
                }
            }
        }
        return null;
    }

    /**
     * Returns null when nothing is stored but an empty list when stored entries lack a familysize
     * group; userHasFamilySizePreferences treats both as false.
     */
    public List<Map<String, String>> getFamilySizePreferences() {
        List<Map<String, String>> preferences = loadLocalPreferences();
        if (preferences != null) {
            List<Map<String, String>> familySizePrefs = new ArrayList<>();
            for (Map<String, String> pref : preferences) {
                if ("familysize".equalsIgnoreCase(pref.get("group"))) {
                    familySizePrefs.add(pref);
                }
            }
            return familySizePrefs;
        }
        return null;
    }

    /**
     * Same null-versus-empty rule as getFamilySizePreferences, filtered on the protein group.
     */
    public List<Map<String, String>> getProteinPreferences() {
        List<Map<String, String>> preferences = loadLocalPreferences();
        if (preferences != null) {
            List<Map<String, String>> proteinPrefs = new ArrayList<>();
            for (Map<String, String> pref : preferences) {
                if ("protein".equalsIgnoreCase(pref.get("group"))) {
                    proteinPrefs.add(pref);
                }
            }
            return proteinPrefs;
        }
        return null;
    }

    /**
     * True only when a grocery/default entry exists and its value is non-null.
     */
    public boolean userHasGroceryPreference() {
        return getGroceryPreference() != null;
    }

    public boolean userHasFamilySizePreferences() {
        List<Map<String, String>> preferences = getFamilySizePreferences();
        return preferences != null && !preferences.isEmpty();
    }

    public boolean userHasProteinPreferences() {
        List<Map<String, String>> preferences = getProteinPreferences();
        return preferences != null && !preferences.isEmpty();
    }

    /**
     * Read, filter, append and save happen under one lock hold, so a concurrent protein update
     * cannot interleave and drop entries; the network post runs outside it. Example: stored
     * [protein chicken include, familysize adults 1] with adults "2" becomes [protein chicken
     * include, then children, adults 2, teenagers, infantstoddlers]. The local save comes before
     * the post, so the new values stay stored even if the post fails.
     */
    public void setFamilySizePreferences(String children, String adults, String teenagers,
                                         String infantsToddlers, ResponseCallback<String> callback) {
        CompletableFuture.supplyAsync(() -> {
            List<Map<String, String>> updatedPrefs = new ArrayList<>();
            synchronized (preferencesLock) {
                List<Map<String, String>> existingPrefs = loadLocalPreferences();

                if (existingPrefs != null) {
                    for (Map<String, String> pref : existingPrefs) {
                        if (!"familysize".equalsIgnoreCase(pref.get("group"))) {
                            updatedPrefs.add(pref);
                        }
                    }
                }

                addFamilySizePreference(updatedPrefs, "children", children);
                addFamilySizePreference(updatedPrefs, "adults", adults);
                addFamilySizePreference(updatedPrefs, "teenagers", teenagers);
                addFamilySizePreference(updatedPrefs, "infantstoddlers", infantsToddlers);

                savePreferencesLocally(updatedPrefs);
            }

            // The member id is read at send time on the executor thread, not when the method was
            // called.
            Long memberId = TaltetorAPI.getMemberId();
            try {
                return setPreferencesSync(memberId, updatedPrefs);
            } catch (IOException e) {
                // supplyAsync cannot throw a checked exception, so it is wrapped; exceptionally
                // then sees a CompletionException whose message is the cause's toString(), e.g.
                // "java.lang.RuntimeException: java.io.IOException: HTTP request failed. Response
                // Code: 500".
                throw new RuntimeException(e);
            }
        }, networkExecutor).thenAcceptAsync(
            result -> mainHandler.post(() -> callback.onSuccess(result))
        ).exceptionally(e -> {
            // This also catches failures thrown by the success stage, not only by the post.
            mainHandler.post(() -> callback.onError(e.getMessage()));
            return null;
        });
    }

    /**
     * Same flow as setFamilySizePreferences; all six proteins are always written as include or
     * exclude, replacing every earlier protein entry.
     */
    public void setProteinPreferences(boolean chicken, boolean beef, boolean pork, boolean fish,
                                      boolean shellfish, boolean turkey, ResponseCallback<String> callback) {
        CompletableFuture.supplyAsync(() -> {
            List<Map<String, String>> updatedPrefs = new ArrayList<>();
            synchronized (preferencesLock) {
                List<Map<String, String>> existingPrefs = loadLocalPreferences();

                if (existingPrefs != null) {
                    for (Map<String, String> pref : existingPrefs) {
                        if (!"protein".equalsIgnoreCase(pref.get("group"))) {
                            updatedPrefs.add(pref);
                        }
                    }
                }

                addProteinPreference(updatedPrefs, "chicken", chicken);
                addProteinPreference(updatedPrefs, "beef", beef);
                addProteinPreference(updatedPrefs, "pork", pork);
                addProteinPreference(updatedPrefs, "fish", fish);
                addProteinPreference(updatedPrefs, "shellfish", shellfish);
                addProteinPreference(updatedPrefs, "turkey", turkey);

                savePreferencesLocally(updatedPrefs);
            }

            Long memberId = TaltetorAPI.getMemberId();
            try {
                return setPreferencesSync(memberId, updatedPrefs);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }, networkExecutor).thenAcceptAsync(
            result -> mainHandler.post(() -> callback.onSuccess(result))
        ).exceptionally(e -> {
            mainHandler.post(() -> callback.onError(e.getMessage()));
            return null;
        });
    }

    /**
     * If building the JSON body throws, onError is posted and no request is sent. JSONObject.put
     * with a null value removes the key, so a null memberId or type leaves that field out. The raw
     * response text is passed to onSuccess without parsing.
     */
    public static void getMenu(Long memberId, int planId, int menuId, String type, JSONArray preferences, ResponseCallback<String> callback) {
        JSONObject body;
        RequestBody requestBody;
        try {
            body = new JSONObject();
            body.put("memberId", memberId);
            body.put("planId", planId);
            body.put("menuId", menuId);
            body.put("planType", type);
            body.put("preferences", preferences);
        } catch (Exception e) {
            mainHandler.post(() -> callback.onError("Failed to create request body: " + e.getMessage()));
            return;
        }
        requestBody = RequestBody.create(body.toString(), JSON);

        Request request = new Request.Builder()
                .url(MENU_URL_STRING)
                .post(requestBody)
                .headers(getHeaders())
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    mainHandler.post(() -> callback.onError("HTTP request failed. Response Code: " + response.code()));
                    return;
                }

                try (ResponseBody responseBody = response.body()) {
                    if (responseBody == null) {
                        mainHandler.post(() -> callback.onError("Empty response body"));
                        return;
                    }

                    String responseString = responseBody.string();
                    mainHandler.post(() -> callback.onSuccess(responseString));
                }
            }
        });
    }

    /**
     * A GET, so OkHttp may answer from the disk cache when the response headers allow; the JSON
     * array is parsed into MenuSlug objects, and a parse error becomes onError.
     */
    public static void getMenuSlugByValue(String value, ResponseCallback<List<MenuSlug>> callback) {
        Request request = new Request.Builder()
                .url(MENU_SLUG_URL_STRING + value)
                .get()
                .headers(getHeaders())
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    mainHandler.post(() -> callback.onError("HTTP request failed. Response Code: " + response.code()));
                    return;
                }

                try (ResponseBody responseBody = response.body()) {
                    if (responseBody == null) {
                        mainHandler.post(() -> callback.onError("Empty response body"));
                        return;
                    }

                    Type type = new TypeToken<ArrayList<MenuSlug>>(){}.getType();

                    List<MenuSlug> responseSlugs;
                    try {
                        responseSlugs = gson.fromJson(responseBody.string(), type);
                    } catch (JsonParseException e) {
                        mainHandler.post(() -> callback.onError("Invalid response body: " + e.getMessage()));
                        return;
                    }

                    mainHandler.post(() -> callback.onSuccess(responseSlugs));
                }
            }
        });
    }
}
