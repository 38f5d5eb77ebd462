package com.taltetor.api.services;

import static org.junit.Assert.assertTrue;

import com.taltetor.SignedInMember;
import com.taltetor.Waits;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Update polling: each tick of the five-minute timer that startPolling sets (TimerHandler calls
 * onTimeOut) runs the shared UpdateTask; with plans fresh it goes on to ask for cloud events,
 * which stamps the attempt (the signed /sync/v1/playback itself fails: hidden string, README).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    @Test
    public void timerTickRunsTheUpdateTask() {
        Session session = SignedInMember.signIn();
        session.getUser().setLastUpdate(new Date());
        PreferencesAPI.setApplicationBecameActiveResponder(true);
        PreferencesAPI.setLastCloudSyncAttemptTimestamp(0L);

        new UpdateService().onTimeOut(0);

        Waits.until(() -> PreferencesAPI.getLastCloudSyncAttemptTimestamp() > 0 ? Boolean.TRUE : null);
        assertTrue(PreferencesAPI.isCloudSyncCompleted());
    }
}
