package com.taltetor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.Waits;
import com.taltetor.api.services.CloudSyncService;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Sync;
import com.taltetor.utility.JSON;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud sync as bootstrap starts it (CloudSyncService.initialize/start) and as the shopping list
 * records into it (CloudSyncAPI). The account server's /sync calls are signed with a hidden string
 * (README), so every send fails: the app's own failed-send path keeps the events in sync_events.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncAPITest {

    private Session session;

    @Before
    public void startSync() {
        session = SignedInMember.signIn();
        SeededPlans.seed();
        DatabaseService.clearSyncEvents();
        CloudSyncService.initialize(session);
        CloudSyncService.start(session);
    }

    @After
    public void stopSync() {
        CloudSyncService.stop(session);
        DatabaseService.clearSyncEvents();
        SignedInMember.signOut();
    }

    /** A failed send is cached; the replay that precedes playback sends it again and, failing, keeps it once. */
    @Test
    public void failedRecordIsCachedAndReplayed() {
        Item item = session.getItems(5011).get(0);
        item.setActive(true);

        CloudSyncAPI.checkUnCheckShoppingListItem(item, true);
        ArrayList<Sync> cached = Waits.until(() -> {
            ArrayList<Sync> events = DatabaseService.loadSyncEvents();
            return events != null && !events.isEmpty() ? events : null;
        });
        assertEquals(1, cached.size());
        assertEquals("list", cached.get(0).getCategory());
        assertEquals("check", cached.get(0).getAction());
        assertTrue(cached.get(0).getDetails(), cached.get(0).getDetails().contains("\"name\":\"" + item.getName() + "\""));

        assertFalse(CloudSyncService.requestCloudEvents(session, null));
        ArrayList<Sync> replayed = DatabaseService.loadSyncEvents();
        assertEquals(1, replayed.size());
        assertEquals("check", replayed.get(0).getAction());
        assertEquals(item.getName(), new JSON(replayed.get(0).getDetails()).getString("name"));
    }

    /**
     * Playback runs only after the app became active and five minutes after the last attempt; an
     * attempt (here failing at the signed request) marks sync completed, stamps the attempt and
     * clears the active flag, so the next request waits.
     */
    @Test
    public void playbackAttemptRules() {
        PreferencesAPI.setLastCloudSyncAttemptTimestamp(0L);
        PreferencesAPI.setApplicationBecameActiveResponder(false);
        assertFalse(CloudSyncService.requestCloudEvents(session, null));
        assertEquals(0L, PreferencesAPI.getLastCloudSyncAttemptTimestamp());

        PreferencesAPI.setApplicationBecameActiveResponder(true);
        assertFalse(CloudSyncService.requestCloudEvents(session, null));
        long attempt = PreferencesAPI.getLastCloudSyncAttemptTimestamp();
        assertTrue(attempt > 0);
        assertTrue(PreferencesAPI.isCloudSyncCompleted());
        assertFalse(PreferencesAPI.getApplicationBecameActiveResponder());

        PreferencesAPI.setApplicationBecameActiveResponder(true);
        assertFalse(CloudSyncService.requestCloudEvents(session, null));
        assertEquals(attempt, PreferencesAPI.getLastCloudSyncAttemptTimestamp());
    }
}
