/*
 * Exercises the new-menus check through HomeViewModel.checkForNewMenus, the periodic unique work
 * that MenuUpdateWorkScheduler enqueues, CheckForNewMenusWorker run directly, and the boot
 * broadcast that enqueues it again. A further test covers the plan sync that expires plans missing
 * from a login answer. setUp installs a test WorkManager with a synchronous executor, so enqueued
 * work runs on the calling thread. Reading the preferences is the first step of a check, so an
 * entry in ServerlessService's preferences cache after clearCaches shows that a check ran.
 */
package com.taltetor.cache_refactor.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.taltetor.Background.waitFor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.api.Session;
import com.taltetor.cache_refactor.data.source.local.repository.DatabaseRepository;
import com.taltetor.cache_refactor.data.source.remote.repository.MealPlansRepository;
import com.taltetor.cache_refactor.di.RepositoryProvider;
import com.taltetor.cache_refactor.presentation.viewmodels.CheckForNewMenusState;
import com.taltetor.cache_refactor.presentation.viewmodels.HomeViewModel;
import com.taltetor.cache_refactor.presentation.viewmodels.HomeViewModelFactory;
import com.taltetor.cache_refactor.presentation.viewmodels.HomeViewUiState;
import com.taltetor.datasource.network.async.ServerlessService;
import com.taltetor.utility.JSON;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The new-menus check: HomeViewModel as the plan screens get it, and in the background the
 * periodic work that MainLayoutActivity schedules, the worker it runs, and the reboot receiver.
 * The account server's re-authentication is a signed call whose signature is a hidden string
 * (README): the check ends in the app's own "service could not be reached" message.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuCheckWorkTest {
    /**
     * The app's own error text. Each check that reaches the re-authentication ends with it, in the
     * view-model state or in the worker's output.
     */
    private static final String SERVER_NOT_REACHABLE = "The service could not be reached. Please try again later.";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Done before any WorkManager.getInstance call. SynchronousExecutor runs work inline, and
        // DEBUG logging shows the worker's steps.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setMinimumLoggingLevel(Log.DEBUG).setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() {
        SignedInMember.signOut();
    }

    @Test
    public void homeViewModelChecksForNewMenusAndEndsInTheAppsMessageWhenReAuthenticationCannotBeSigned() {
        Session session = SignedInMember.signIn();
        // An empty cache, so the assertion below shows that this check read the preferences.
        ServerlessService.clearCaches();
        HomeViewModel viewModel = new HomeViewModelFactory().create(HomeViewModel.class);
        List<HomeViewUiState> states = new CopyOnWriteArrayList<>();
        viewModel.getUiState().observeForever(states::add);

        viewModel.checkForNewMenus();

        // Waits until the latest state, not just any earlier one, is a CheckForNewMenus state that
        // has finished loading.
        waitFor(() -> !states.isEmpty() && states.get(states.size() - 1) instanceof HomeViewUiState.CheckForNewMenus
                && !((HomeViewUiState.CheckForNewMenus) states.get(states.size() - 1)).getState().isLoading());
        CheckForNewMenusState state = ((HomeViewUiState.CheckForNewMenus) states.get(states.size() - 1)).getState();
        // The member's preferences were read first, then the refresh stopped at the signed login.
        assertNotNull(ServerlessService.getPreferencesCache().get(session.getUser().getMemberId()));
        assertFalse(state.isSuccess());
        assertEquals(SERVER_NOT_REACHABLE, state.getError());
    }

    @Test
    public void schedulePeriodicMenuCheckEnqueuesTheCheckEveryUpdateFrequencyOnANetwork() throws Exception {
        Session session = SignedInMember.signIn();

        // The third argument chooses between replacing and keeping the existing work, as the two
        // later calls show.
        new MenuUpdateWorkScheduler(context).schedulePeriodicMenuCheck(true, true, false);

        WorkInfo work = scheduled();
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        // The update frequency is in hours. For example, 12 h gives a 12 h repeat and a flex of 12
        // / 5 = 2 h, because the division is on whole numbers.
        long hours = session.getUser().getUpdateFrequency();
        assertEquals(TimeUnit.HOURS.toMillis(hours), work.getPeriodicityInfo().getRepeatIntervalMillis());
        // 20 % of the period, in whole hours.
        assertEquals(TimeUnit.HOURS.toMillis(hours / 5), work.getPeriodicityInfo().getFlexIntervalMillis());
        assertEquals(NetworkType.CONNECTED, work.getConstraints().getRequiredNetworkType());

        // Scheduling again keeps the enqueued work; replacing makes a new one.
        new MenuUpdateWorkScheduler(context).schedulePeriodicMenuCheck(true, true, false);
        // The same id means keeping left the enqueued work in place.
        assertEquals(work.getId(), scheduled().getId());
        new MenuUpdateWorkScheduler(context).schedulePeriodicMenuCheck(true, true, true);
        WorkInfo replaced = scheduled();
        // A new id means the old work was cancelled and a new request enqueued.
        assertFalse(work.getId().equals(replaced.getId()));

        // When the period is up on a network, WorkManager runs the check: it reads the preferences.
        ServerlessService.clearCaches();
        // TestDriver marks the network constraint and the period delay as met, so the periodic
        // work runs without real waiting. Both calls are needed.
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(context);
        driver.setAllConstraintsMet(replaced.getId());
        driver.setPeriodDelayMet(replaced.getId());
        // The preference read reappearing after the cleared cache shows that the worker ran.
        waitFor(() -> ServerlessService.getPreferencesCache().get(session.getUser().getMemberId()) != null);
    }

    @Test
    public void theWorkerRunsTheCheckAndReportsTheAppsMessage() throws Exception {
        Session session = SignedInMember.signIn();
        ServerlessService.clearCaches();
        // Built outside WorkManager, so startWork runs the worker directly, with KEY_FORCE_UPDATE
        // set to true in its input.
        CheckForNewMenusWorker worker = TestListenableWorkerBuilder.from(context, CheckForNewMenusWorker.class)
                .setInputData(new Data.Builder().putBoolean(CheckForNewMenusWorker.KEY_FORCE_UPDATE, true).build())
                .build();

        ListenableWorker.Result result = get(worker.startWork());

        // The failed re-authentication becomes a Failure result that carries the message in its
        // output data.
        assertTrue(result instanceof ListenableWorker.Result.Failure);
        assertEquals(SERVER_NOT_REACHABLE, result.getOutputData().getString(CheckForNewMenusWorker.KEY_ERROR_MESSAGE));
        assertNotNull(ServerlessService.getPreferencesCache().get(session.getUser().getMemberId()));
    }

    @Test
    public void theWorkerSkipsTheCheckUntilTheUpdateFrequencyHasPassed() throws Exception {
        Session session = SignedInMember.signIn();
        ServerlessService.clearCaches();
        // The last update is now, so the update frequency has not yet passed.
        session.getUser().setLastUpdate(new Date());

        ListenableWorker.Result skipped = get(TestListenableWorkerBuilder.from(context, CheckForNewMenusWorker.class).build().startWork());

        // A skipped check counts as Success, and the empty preferences cache shows nothing was
        // read.
        assertTrue(String.valueOf(skipped), skipped instanceof ListenableWorker.Result.Success);
        assertNull(ServerlessService.getPreferencesCache().get(session.getUser().getMemberId()));

        // Moves the last update back by the frequency plus one hour, for example 13 h for a 12 h
        // frequency, so the check is due.
        session.getUser().setLastUpdate(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(session.getUser().getUpdateFrequency() + 1)));
        ListenableWorker.Result ran = get(TestListenableWorkerBuilder.from(context, CheckForNewMenusWorker.class).build().startWork());

        assertEquals(SERVER_NOT_REACHABLE, ran.getOutputData().getString(CheckForNewMenusWorker.KEY_ERROR_MESSAGE));
    }

    @Test
    public void bootCompletedSchedulesTheCheckAgain() throws Exception {
        SignedInMember.signIn();
        // Cancels all work and waits for the result, so an enqueued check afterwards can only come
        // from the broadcast.
        WorkManager.getInstance(context).cancelAllWork().getResult().get();

        // The boot broadcast goes to the app's registered receiver, and idling the main looper
        // delivers it.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertEquals(WorkInfo.State.ENQUEUED, scheduled().getState());
    }

    @Test
    public void theRefreshExpiresTheStoredPlansThatTheLoginAnswerNoLongerNames() throws Exception {
        Session session = SignedInMember.signIn();
        SeededPlans.seed();
        DatabaseRepository database = RepositoryProvider.INSTANCE.getDatabaseRepository();
        // After seeding, plan 101 is the one active plan.
        assertEquals(Arrays.asList(101), database.getActivePlans());
        // The account server's answer to the re-authentication, after the member's plan 101 ended.
        JSONObject login = new JSONObject(SignedInMember.login().toString());
        JSONArray plans = login.getJSONArray("plans");
        // Walks backwards so removing an element does not shift the ones still to be checked.
        for (int i = plans.length() - 1; i >= 0; i--) {
            if (plans.getJSONObject(i).getInt("id") == 101) {
                plans.remove(i);
            }
        }

        MealPlansRepository repository = RepositoryProvider.INSTANCE.getMealPlansRepository();
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // runBlocking runs on its own thread, which leaves the test thread free to poll. done is
        // set in finally, so the wait ends even when the sync throws.
        new Thread(() -> {
            try {
                // The lambda passes its continuation c to the suspend function syncMealPlans,
                // which is how Java calls into Kotlin coroutines.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.syncMealPlans(session, new JSON(login.toString()), c));
            } catch (Throwable t) {
                failed.set(t);
            } finally {
                done.set(true);
            }
        }).start();
        waitFor(done::get);
        // Any throwable from the sync becomes the failure message.
        assertNull(String.valueOf(failed.get()), failed.get());

        // Plan 101 no longer appears in the answer, so the sync expired it.
        assertTrue(database.getActivePlans().isEmpty());
    }

    /**
     * Returns the first unfinished WorkInfo under the unique work name, skipping cancelled or
     * completed entries from earlier scheduling.
     */
    private WorkInfo scheduled() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(CheckForNewMenusWorker.WORK_NAME).get();
        for (WorkInfo info : infos) {
            if (!info.getState().isFinished()) {
                return info;
            }
        }
        // fail throws, so the return below is never reached; Java still requires it.
        fail("no scheduled check: " + infos);
        return null;
    }

    private static <T> T get(Future<T> future) throws Exception {
        // Polls isDone first, so get returns at once instead of blocking.
        waitFor(future::isDone);
        return future.get();
    }
}
