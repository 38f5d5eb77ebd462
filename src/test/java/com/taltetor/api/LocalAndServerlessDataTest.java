/*
 * Exercises four data paths with no member signed in: moving preferences from SharedPreferences to
 * DataStore through PreferencesMigrationHelper, fetching an image through ImageAPI and its SQLite
 * cache, resolving a menu slug through ServerlessService, and asking ProductsAPI for add-to-list
 * products. Each asynchronous test parks its answer in an atomic holder and blocks on
 * Background.waitFor until the holder is set. The migration test instead calls
 * ensureMigrationCompleted before it reads the moved value.
 */
package com.taltetor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.taltetor.Background.waitFor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.datasource.model.MenuSlug;
import com.taltetor.datasource.model.Product;
import com.taltetor.datasource.network.async.ServerlessService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Data jobs the screens rest on: local preferences moved onto DataStore, images through the
 * SQLite image cache, the menu-slug deep link and the add-to-list products.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAndServerlessDataTest {

    @Test
    public void preferencesKeptInSharedPreferencesMoveToDataStoreOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // The move that TalteTor.onCreate started on this fresh install ends first.
        PreferencesMigrationHelper.INSTANCE.ensureMigrationCompleted(context);
        // An older install: its preferences in SharedPreferences, the move not done yet.
        context.getSharedPreferences("talteTorPreferences", Context.MODE_PRIVATE).edit()
                .putString("lastLoggedInUser", "older@example.com")
                .remove("datastore_migration_completed").commit();

        // migrateIfNeeded starts the move, and ensureMigrationCompleted follows it so the read
        // below does not race the move.
        PreferencesMigrationHelper.INSTANCE.migrateIfNeeded(context);
        PreferencesMigrationHelper.INSTANCE.ensureMigrationCompleted(context);

        assertEquals("older@example.com", PreferencesAPI.getLastLoggedInUser());
        assertTrue(PreferencesMigrationHelper.INSTANCE.isMigrationCompleted(context));
        // Done once: a later change in DataStore is not overwritten by the old copy.
        PreferencesAPI.setLastLoggedInUser("cook@example.com");
        PreferencesMigrationHelper.INSTANCE.migrateIfNeeded(context);
        assertEquals("cook@example.com", PreferencesAPI.getLastLoggedInUser());
    }

    @Test
    public void anImageIsDownloadedFromItsPlainUrlOnceThenServedFromTheImageCache() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String bucket = "taltetor-menubuilder";
        String path = "images/menus/5011.png";
        // The cache must start empty; otherwise the bitmap could come from SQLite and the download
        // would go untested.
        assertNull(DatabaseService.loadImage(bucket, path));
        AtomicReference<Bitmap> image = new AtomicReference<>();

        // Only the bitmap is kept from the callback, and once it is non-null the wait ends.
        ImageAPI.retrieveImage(activity, new ImageTask(bucket, path), (b, name, bitmap) -> image.set(bitmap));

        waitFor(() -> image.get() != null);
        assertTrue(image.get().getWidth() > 0);
        // The cache row must exist as soon as the bitmap has been delivered, with no further wait.
        assertNotNull(DatabaseService.loadImage(bucket, path));
    }

    @Test
    public void aMenuSlugLinkFindsItsPlanAndMenu() {
        AtomicReference<List<MenuSlug>> found = new AtomicReference<>();

        // onError turns the service's message into a test failure instead of leaving waitFor to
        // run out.
        ServerlessService.getMenuSlugByValue("classic-week-23", new ServerlessService.ResponseCallback<List<MenuSlug>>() {
            @Override
            public void onSuccess(List<MenuSlug> slugs) {
                found.set(slugs);
            }

            @Override
            public void onError(String error) {
                fail(error);
            }
        });

        waitFor(() -> found.get() != null);
        assertEquals(1, found.get().size());
        // getMenuId gives an Integer, so the expected value is boxed to match assertEquals(Object,
        // Object).
        assertEquals(Integer.valueOf(5011), found.get().get(0).getMenuId());
        assertEquals("classic/classic-week-23", found.get().get(0).getFullSlug());
    }

    @Test
    public void addToListProductsEndInTheAppsEmptyAnswerWhenTheStorageClientCannotBeMade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A separate flag records that the callback ran, because the answer itself may be null and
        // so cannot end the wait.
        AtomicBoolean answered = new AtomicBoolean();
        AtomicReference<HashMap<String, ArrayList<Product>>> products = new AtomicReference<>();

        ProductsAPI.getProducts(activity, p -> {
            products.set(p);
            answered.set(true);
        });

        waitFor(answered::get);
        // Both null and an empty map count as the empty answer; the message prints the map if it
        // is neither.
        assertTrue(String.valueOf(products.get()), products.get() == null || products.get().isEmpty());
    }
}
