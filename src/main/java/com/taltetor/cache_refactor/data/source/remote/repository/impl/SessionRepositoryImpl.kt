/*
 * Signs a user in, starts a session and loads the session's data, and reports each stage through
 * PerformanceDebugHelper events. authenticateUser and reAuthenticate call Auth.loginViaMobileSync,
 * store the raw response under "loginJSON", and turn failing status codes into TaltetorException
 * through throwLoginException. startSession runs bootstrap, which loads meal plans and refreshes
 * DorvaTia before returning, then hands the remaining sync to cloudSyncScope so it runs after the
 * session is returned. setMealPlansRepository must be called before startSession or shouldUpdate,
 * because both read the lateinit field.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.text.TextUtils
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.TaltetorException
import com.taltetor.api.TaltetorMessage
import com.taltetor.api.TaltetorPreferences
import com.taltetor.api.PreferencesAPI
import com.taltetor.api.Session
import com.taltetor.api.SessionAPI
import com.taltetor.cache_refactor.data.source.local.repository.DatabaseRepository
import com.taltetor.cache_refactor.data.source.remote.repository.CloudSyncRepository
import com.taltetor.cache_refactor.data.source.remote.repository.MealPlansRepository
import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.taltetor.cache_refactor.data.source.remote.repository.SessionRepository
import com.taltetor.cache_refactor.data.source.remote.repository.ShoppingListRepository
import com.taltetor.constants.ErrorConstants
import com.taltetor.datasource.factory.SessionFactory
import com.taltetor.datasource.network.boss.Auth
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.gui.controls.MessageUpdater
import com.taltetor.utility.AndroidHelper
import com.taltetor.utility.DateUtility
import com.taltetor.utility.JSON
import com.taltetor.utility.PerformanceDebugHelper
import com.taltetor.utility.StorageManager
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class SessionRepositoryImpl(
    private val databaseRepository: DatabaseRepository,
    private val shoppingListRepository: ShoppingListRepository,
    private val cloudSyncRepository: CloudSyncRepository,
    private val dorvaTiaRepository: DorvaTiaRepository
) : SessionRepository {
    /**
     * Set only through setMealPlansRepository; reading it first throws
     * UninitializedPropertyAccessException, which startSession's runCatching turns into a failed
     * Result.
     */
    private lateinit var mealPlansRepository: MealPlansRepository
    /**
     * This scope outlives each bootstrap call. SupervisorJob keeps one failed launch from
     * cancelling the scope, and the handler records any exception that escapes a launched
     * coroutine as a "crash" event.
     */
    private val cloudSyncScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, _ ->
            PerformanceDebugHelper.sendEvent(
                "bootstrap", "SessionService", "crash", null, null
            )
        }
    )

    override suspend fun startSession(
        session: Session?,
        forceUpdate: Boolean,
        messageUpdater: MessageUpdater
    ): Result<Session> = runCatching {
        PerformanceDebugHelper.prepareEvent(
            "startSession", "SessionService"
        )
        // A null argument is replaced by a session built from the stored user and registered with
        // TaltetorAPI; a session that is passed in is not registered again here.
        val session = session ?: run {
            val user = databaseRepository.getUser() ?: throw TaltetorException(
                ErrorConstants.buildMessage(0)
            )
            val newSession = Session(user)
            TaltetorAPI.setSession(newSession)
            newSession
        }

        // This returns once meal plans are loaded and the DorvaTia refresh is done, so the
        // background sync may still be running when the session is returned.
        bootstrap(session, forceUpdate, messageUpdater)

        // This is read after bootstrap has loaded the meal plans, and the login is only tracked on
        // a forced update.
        val hasTrialPlan = mealPlansRepository.hasTrialPlan()
        if (forceUpdate) {
            AnalyticsAPI.trackLogin(hasTrialPlan)
        }

        val user = session.user
        // These are reached only when bootstrap threw nothing, so a failed start leaves auto-login
        // and the last user unchanged.
        PreferencesAPI.setAllowAutoLogin(true)
        PreferencesAPI.lastLoggedInUser = user.username

        PerformanceDebugHelper.sendEvent(
            "startSession", "SessionService", "success", null, null
        )

        session
    }

    /**
     * Determines whether the session should be updated based on user preferences and internet connectivity.
     * Checks if the update frequency has elapsed since the last update.
     *
     * @return A boolean indicating if the session should be updated.
     */
    override suspend fun shouldUpdate(forceUpdate: Boolean): Boolean {
        // Offline always gives false, even when forced. Online, a forced update or a missing user
        // gives true. Otherwise the chosen frequency is scaled by 60 * 60, so a frequency of 6 is
        // passed as 21600.
        return if (TaltetorAPI.isInternetConnected()) {
            if (forceUpdate) true else {
                SessionAPI.getUser()?.let {
                    val hasTrialPlan = mealPlansRepository.hasTrialPlan()
                    // The push-trigger frequency applies only when push is allowed and the user
                    // has no trial plan.
                    val frequency = if (SessionAPI.userAllowsPushNotification() && !hasTrialPlan) {
                        it.updateFrequencyPushTriggers
                    } else {
                        it.updateFrequency
                    }
                    DateUtility.hasTimeElapsed(it.lastUpdate, frequency * 60 * 60)
                } ?: true
            }
        } else {
            false
        }
    }

    private suspend fun bootstrap(
        session: Session,
        firstOpen: Boolean,
        onUpdate: MessageUpdater
    ) {
        PerformanceDebugHelper.prepareEvent(
            "bootstrap", "SessionService"
        )
        onUpdate.onMessageUpdate("")

        // Cloud sync is initialized here but started only at the end of the background chain.
        cloudSyncRepository.initialize(session)

        DorvaTiaSDKEntryPoint.runSDKInitObserver()

        coroutineScope {
            // Awaiting at once makes meal plans finish before DorvaTia authentication starts. A
            // failure propagates out of coroutineScope and fails startSession.
            val mealPlansJob = async { mealPlansRepository.loadMealPlans(session, onUpdate) }
            mealPlansJob.await()
            val context = TaltetorAPI.getApplicationContext()
            // A failed authentication or recipe refresh ends bootstrap normally, without an
            // exception. The background chain then never runs, so cloud sync is never started and
            // the last-bootstrap flag is not set.
            dorvaTiaRepository.refreshAuthentication(context, session.getUser().memberId.toString()).onSuccess {
                dorvaTiaRepository.refreshRecipes().onSuccess { recipes ->
                    // Remaining sync work continues in the background after bootstrap returns
                    cloudSyncScope.launch {
                        // Each step is awaited before the next, in a fixed order. An exception
                        // rethrown by any await skips every later step and reaches the scope's
                        // crash handler.
                        supervisorScope {
                            val recipeRefreshJob = async { dorvaTiaRepository.hardRefreshRecipes() }
                            recipeRefreshJob.await()

                            val cloudEventsJob = async { cloudSyncRepository.requestCloudEvents(session, null) }
                            cloudEventsJob.await()

                            val shoppingListJob = async { shoppingListRepository.loadShoppingList(session, onUpdate) }
                            shoppingListJob.await()

                            cloudSyncRepository.start(session)

                            databaseRepository.save(session.user, true)

                            // This flag is set only when every earlier step of the chain
                            // succeeded.
                            PreferencesAPI.setLastBootstrapSuccessful(true)

                            PerformanceDebugHelper.sendEvent(
                                "bootstrap", "SessionService", "success", null, null
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the login exception based on the status code and login result.
     *
     * @param statusCode The status code from the login response.
     * @param result The login result as JSON; null when no answer came (status 0).
     * @throws TaltetorException if the login fails.
     */
    @Throws(TaltetorException::class)
    private fun throwLoginException(
        statusCode: Int, result: JSON?
    ) {
        // The codes map as follows: 401 gives message 0, 412 gives message 4, and both 500 and 0
        // give message 3. Any other code yields null, so the method returns without throwing.
        val exception: TaltetorMessage? = when (statusCode) {
            401 -> ErrorConstants.buildMessage(0).apply {
                setContactSupport(true)
            }

            // handleExpire sets contactSupport from the kickOut flag.
            403 -> handleExpire(result!!)

            412 -> ErrorConstants.buildMessage(4).apply {
                setContactSupport(true)
            }

            500 -> ErrorConstants.buildMessage(3)

            0 -> ErrorConstants.buildMessage(3)

            else -> null
        }

        exception?.let { throw TaltetorException(it) }
    }

    /**
     * Handles the expiration scenario based on the login result.
     *
     * @param result The login result containing expiration details.
     * @return The TaltetorMessage indicating the expiration state.
     */
    private fun handleExpire(result: JSON): TaltetorMessage {
        // The kickOut flag is passed on as the second argument to the message. A subscription
        // level of "trial" in any letter case, such as "Trial", selects message 5, and any other
        // level selects message 2.
        val isExternal = result.getBoolean("kickOut")
        val subscriptionLevel = result.getString("subscriptionLevel")
        return if (subscriptionLevel.equals("trial", ignoreCase = true)) {
            ErrorConstants.buildMessage(5, isExternal)
        } else {
            ErrorConstants.buildMessage(2, isExternal)
        }
    }


    @Throws(TaltetorException::class)
    override fun authenticateUser(
        username: String,
        password: String,
        deviceToken: String,
        device: String,
        messageUpdater: MessageUpdater
    ): Session? {
        PerformanceDebugHelper.prepareEvent(
            "authenticateUser", "SessionService"
        )

        AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext())
        var session: Session? = null
        val auth = Auth(true)
        val authServiceObj = auth.loginViaMobileSync(
            username, password, device, deviceToken
        )

        val loginResults = authServiceObj.jsonResults
        // The response is stored before the status is checked, so failed logins also overwrite the
        // stored login JSON.
        if (loginResults != null && !TextUtils.isEmpty(loginResults.toString())) {
            TaltetorPreferences.putString(
                TaltetorAPI.getApplicationContext(),
                "loginJSON",
                loginResults.toString()
            )
        }

        val statusCode = authServiceObj.statusCode

        // Only HTTP 200 builds a session. Every other code ends in a TaltetorException.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            val jsonResults = authServiceObj.jsonResults
            session = SessionFactory.createFromJson(password, jsonResults)
        } else {
            // A code mapped in throwLoginException throws here with its own message.
            throwLoginException(statusCode, loginResults)
            // A code it leaves unmapped, such as 404 or 502, fails as an unreachable server does.
            throwLoginException(0, loginResults)
        }

        PerformanceDebugHelper.sendEvent(
            "authenticateUser", "SessionService", "success", null, null
        )

        // This is reached only on the 200 path, since every other path has already thrown.
        TaltetorAPI.setSession(session, deviceToken)

        return session
    }

    @Throws(TaltetorException::class)
    override fun reAuthenticate(session: Session): JSON? {
        PerformanceDebugHelper.prepareEvent(
            "reAuthenticate", "SessionService"
        )
        // The stored credentials of the existing session are reused, together with the device
        // token kept in StorageManager.
        val user = session.user
        val username = user.username
        val password = user.password
        val appExtension = TaltetorAPI.getDevice()
        val auth = Auth(true)

        val myPref = StorageManager(TaltetorAPI.getApplicationContext())
        val deviceToken = myPref.getValue("deviceToken", "")
        val authServiceObj = auth.loginViaMobileSync(
            username, password, appExtension, deviceToken
        )
        val loginJson = authServiceObj.jsonResults
        if (loginJson != null && !TextUtils.isEmpty(loginJson.toString())) {
            TaltetorPreferences.putString(
                TaltetorAPI.getApplicationContext(), "loginJSON", loginJson.toString()
            )
        }

        val statusCode = authServiceObj.statusCode

        when (statusCode) {
            // Success returns the raw login JSON and builds no new session.
            HttpURLConnection.HTTP_OK -> {
                val jsonResults = authServiceObj.jsonResults

                PerformanceDebugHelper.sendEvent(
                    "reAuthenticate", "SessionService", "success", null, null
                )

                return jsonResults
            }

            else -> {
                // A mapped code throws here before the crash event is sent. Unlike
                // authenticateUser, an unmapped code such as 404 does not throw: it records a
                // crash event and returns null.
                throwLoginException(statusCode, loginJson)
                PerformanceDebugHelper.sendEvent(
                    "reAuthenticate", "SessionService", "crash", null, null
                )
                return null
            }
        }
    }

    /**
     * This must run before startSession or shouldUpdate, which read the lateinit field.
     */
    fun setMealPlansRepository(repository: MealPlansRepository) {
        this.mealPlansRepository = repository
    }
}
