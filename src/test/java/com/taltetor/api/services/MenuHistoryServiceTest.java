package com.taltetor.api.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.Waits;
import com.taltetor.api.Session;
import com.taltetor.datasource.model.Sync;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Menu history as the first load starts it (loadMealPlans: validateMenuHistory, then
 * addAllMenusToHistory): the stored menus are flagged and each is recorded for /sync/v1/historywrite;
 * the account server's history calls are signed with a hidden string (README), so the read brings
 * nothing and each write lands in the failed-send cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuHistoryServiceTest {

    private Session session;

    @After
    public void signOut() {
        CloudSyncService.stop(session);
        DatabaseService.clearSyncEvents();
        SignedInMember.signOut();
    }

    @Test
    public void storedMenusAreFlaggedAndRecordedInHistory() {
        session = SignedInMember.signIn();
        SeededPlans.seed();
        DatabaseService.clearSyncEvents();
        CloudSyncService.initialize(session);
        CloudSyncService.start(session);
        assertFalse(DatabaseService.loadMenu(5011).isAddedToHistory());

        MenuHistoryService.validateMenuHistory(SignedInMember.USERNAME);
        MenuHistoryService.addAllMenusToHistory();

        assertEquals(2, DatabaseService.loadMenus().size());
        assertTrue(DatabaseService.loadMenu(5011).isAddedToHistory());
        assertTrue(DatabaseService.loadMenu(5012).isAddedToHistory());
        ArrayList<Sync> cached = Waits.until(() -> {
            ArrayList<Sync> events = DatabaseService.loadSyncEvents();
            return events != null && events.size() == 2 ? events : null;
        });
        for (Sync event : cached) {
            assertTrue(event.getDetails(), event.getDetails().contains("\"planId\":\"101\""));
        }
    }
}
