package com.dorvatia.recipeboxsdk

import M.f_2
import M.g_2

import S0.O_2

import U.Z0_2
import U.n_2
import U.o_2

import X0.A_2
import X0.k_2

import Z.p1_2

import android.content.Context
import android.content.Intent

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.toDto
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.FavoriteToggleResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeDeleteResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.S3Url
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingStatusResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaAuthResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.models.user.MigrationStatus
import com.dorvatia.recipeboxsdk.data.models.user.User
import com.dorvatia.recipeboxsdk.data.repositories.recipes.RecipesDaoImpl
import com.dorvatia.recipeboxsdk.data.repositories.recipes.RecipesServiceRepoImpl
import com.dorvatia.recipeboxsdk.data.repositories.s3bucket.S3BucketServiceRepoImpl
import com.dorvatia.recipeboxsdk.data.repositories.user.UserServiceRepoImpl
import com.dorvatia.recipeboxsdk.data.sources.remote.RemoteRecipeService
import com.dorvatia.recipeboxsdk.data.sources.remote.RemoteS3BucketService
import com.dorvatia.recipeboxsdk.data.sources.remote.RemoteUserService
import com.dorvatia.recipeboxsdk.di.ContextProvider
import com.dorvatia.recipeboxsdk.di.DatabaseModule
import com.dorvatia.recipeboxsdk.di.NetworkModule

import f1.h_2
import f1.w_2

import java.io.InputStream
import java.util.Date

import kotlin.time.Duration

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

import s0.E_2
import s0.G_2
import s0.m0_2

object DorvaTiaSDK {
    data class Configuration(
        var partnerId: String = "",
        var userId: String = "",
        var apiKey: String = "",
        var apiSecret: String = ""
    )

    data class JobPolling(
        var status: Boolean,
        var lastResult: DorvaTiaResult.Success<*>?
    )

    private var configuration: Configuration = Configuration()

    private val authTokenState = p1_2.i("", null, 2, null)

    val authToken: String
        get() = authTokenState.value as String

    fun setAuthToken(newAuthToken: String) {
        authTokenState.value = newAuthToken
    }

    private val etagState = p1_2.i("", null, 2, null)

    val etag: String
        get() = etagState.value as String

    internal fun setEtag(etagResponse: String) {
        etagState.value = etagResponse
    }

    val partnerId: String
        get() = configuration.partnerId

    val userId: String
        get() = configuration.userId

    /**
     * This is one shared instance mutated in place, and the polling loop writes its status.
     */
    internal val jobPolling = JobPolling(false, null)

    /**
     * A MutableSharedFlow() with no replay or buffer: emit suspends until every current subscriber
     * takes the value, and subscribers that join later never see it.
     */
    val pollingFlag: MutableSharedFlow<JobPolling> = MutableSharedFlow()

    val forceCache = p1_2.i(true, null, 2, null)

    val editableRecipe: MutableStateFlow<EditableRecipeDto> =
        MutableStateFlow(getDefaultEditableRecipe())
    /**
     * _editableRecipe is the read-only view, and writes go through editableRecipe.
     */
    val _editableRecipe: StateFlow<EditableRecipeDto> = editableRecipe.asStateFlow()

    private lateinit var databaseModule: RecipesDaoImpl

    object Theme {
        /**
         * The default is read from ThemeTypography.default when each ThemeFonts is created, so
         * reassigning that var only affects instances created later.
         */
        data class ThemeFonts(
            val typography: Z0_2 = p1_2.i(ThemeTypography.default, null, 2, null).value as Z0_2,
        )

        data class ThemeMaterialLightDefault(
            var primary: Long = G_2.c(4288268860L),
            var primaryVariant: Long = G_2.c(4294022451L),
            var secondary: Long = G_2.c(4278442694L),
            var secondaryVariant: Long = G_2.c(4278290310L),
            var background: Long = G_2.c(4294177527L),
            var surface: Long = E_2.b.i(),
            var error: Long = G_2.c(4289724448L),
            var onPrimary: Long = E_2.b.i(),
            var onSecondary: Long = E_2.b.a(),
            var onBackground: Long = E_2.b.a(),
            var onSurface: Long = E_2.b.a(),
            var onError: Long = E_2.b.i(),
        )

        data class ThemeMaterialDarkDefault(
            var primary: Long = G_2.c(4290479868L),
            var primaryVariant: Long = G_2.c(4281794739L),
            var secondary: Long = G_2.c(4278442694L),
            // Falls back to whatever secondary ends up being
            var secondaryVariant: Long = secondary,
            var background: Long = G_2.c(4279374354L),
            var surface: Long = G_2.c(4279374354L),
            var error: Long = G_2.c(4291782265L),
            var onPrimary: Long = E_2.b.a(),
            var onSecondary: Long = E_2.b.a(),
            var onBackground: Long = E_2.b.i(),
            var onSurface: Long = E_2.b.i(),
            var onError: Long = E_2.b.a(),
        )

        data class ThemeMaterialDefault(
            var lightTheme: ThemeMaterialLightDefault = ThemeMaterialLightDefault(),
            var darkTheme: ThemeMaterialDarkDefault = ThemeMaterialDarkDefault(),
        )

        /**
         * lightColors and darkColors are computed once at construction from materialDefault.
         * Changing materialDefault's vars afterwards does not update them, so build a new
         * ThemeSettings instead.
         */
        data class ThemeSettings(
            val fill: Long = E_2.b.e(),
            val shadow: m0_2 = m0_2(0L, 0L, 0.0f, 7, null),
            val cornerRounding: f_2 = g_2.c(h_2.l(0)),
            val fonts: ThemeFonts = ThemeFonts(),
            val materialDefault: ThemeMaterialDefault = ThemeMaterialDefault(),
        ) {
            // 0L slots are left to the palette defaults selected by the mask
            var lightColors: n_2 = o_2.h(
                materialDefault.lightTheme.primary,
                0L,
                materialDefault.lightTheme.secondary,
                0L,
                materialDefault.lightTheme.background,
                materialDefault.lightTheme.surface,
                0L,
                materialDefault.lightTheme.onPrimary,
                materialDefault.lightTheme.onSecondary,
                materialDefault.lightTheme.onBackground,
                materialDefault.lightTheme.onSurface,
                0L,
                2122,
                null
            )
            var darkColors: n_2 = o_2.d(
                materialDefault.darkTheme.primary,
                0L,
                materialDefault.darkTheme.secondary,
                0L,
                materialDefault.darkTheme.background,
                materialDefault.darkTheme.surface,
                0L,
                materialDefault.darkTheme.onPrimary,
                materialDefault.darkTheme.onSecondary,
                materialDefault.darkTheme.onBackground,
                materialDefault.darkTheme.onSurface,
                0L,
                2122,
                null
            )

        }

        object ThemeTypography {
            // Null slots are left to the typography defaults selected by the mask
            var default: Z0_2 = Z0_2(
                null,
                O_2(
                    0L, w_2.e(30), A_2.b.a(), null, null, k_2.b.a(), null, 0L, null, null, null, 0L,
                    null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null
                ),
                O_2(
                    0L, w_2.e(24), A_2.b.a(), null, null, k_2.b.a(), null, 0L, null, null, null, 0L,
                    null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null
                ),
                null,
                null,
                null,
                null,
                O_2(
                    0L, w_2.e(18), A_2.b.d(), null, null, k_2.b.a(), null, 0L, null, null, null, 0L,
                    null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null
                ),
                null,
                O_2(
                    0L, w_2.e(20), A_2.b.d(), null, null, k_2.b.a(), null, 0L, null, null, null, 0L,
                    null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null
                ),
                O_2(
                    0L, w_2.e(20), A_2.b.d(), null, null, k_2.b.a(), null, 0L, null, null, null, 0L,
                    null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null
                ),
                null,
                O_2(
                    0L, w_2.e(12), A_2.b.d(), null, null, k_2.b.a(), null, 0L, null, null, null, 0L,
                    null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null
                ),
                null,
                10617,
                null
            )
        }

        private val _theme = MutableStateFlow(ThemeSettings())
        val theme: StateFlow<ThemeSettings> = _theme.asStateFlow()

        /**
         * StateFlow skips values equal to the current one, and ThemeSettings is a data class, so
         * setting an equal copy emits nothing to collectors.
         */
        fun setTheme(theme: ThemeSettings) {
            _theme.value = theme
        }
    }

    private val networkModule: NetworkModule = NetworkModule()

    internal val recipesObserver: RecipesObserver = RecipesObserver(null, null)

    /**
     * This has the same no-replay, no-buffer setup as pollingFlag. Emit suspends for current
     * subscribers, and past events are not replayed.
     */
    val recipesFlag: MutableSharedFlow<RecipesObserver> = MutableSharedFlow()

    data class RecipesObserver(
        var eventType: String?,
        var lastResult: EditableRecipe?,
    )

    /**
     * createdDate and updatedDate take the time of each call, so every reset stamps the moment of
     * the reset.
     */
    private fun getDefaultEditableRecipe(): EditableRecipeDto {
        return EditableRecipeDto(
            id = null,
            mediaImages = p1_2.f(),
            coverImages = p1_2.f(),
            imageURL = "",
            mediaId = null,
            favorite = false,
            recipeName = null,
            authorName = null,
            yields = p1_2.f(),
            prepTimes = p1_2.f(),
            recipeIngredients = "",
            recipeInstructions = "",
            recipeNotes = null,
            totalTime = 0,
            yieldQty = "",
            yieldUom = "",
            nutritionName = "",
            nutritionValue = "",
            createdDate = Date(),
            updatedDate = Date(),
            nutritionItem = null,
            recipeSource = null,
            externId = "",
            externRecipeId = ""
        )
    }

    object RecipeService {
        private val okHttpClientWithAuthHeaders =
            networkModule.createOkHttpClientWithAuthHeaders(DorvaTiaSDK)
        private val retrofitWithHeaders =
            networkModule.createRetrofitWithHeaders(okHttpClientWithAuthHeaders)
        private val remoteRecipeService: RemoteRecipeService =
            retrofitWithHeaders.newBuilder().build()
                .create(RemoteRecipeService::class.java)

        /**
         * databaseModule is lateinit, and this object initializes on first access, so set() must
         * have run before anything touches RecipeService or this line throws. The DAO is captured
         * once, so a later set() does not reach it.
         */
        private val dorvaTiaDatabaseDao = RecipesDaoImpl(databaseModule)
        internal val recipeService =
            RecipesServiceRepoImpl(
                remoteRecipeSrc = remoteRecipeService,
                localRecipeSrc = dorvaTiaDatabaseDao,
            )

        private val okHttpClientNoHeaders =
            networkModule.createOkHttpClientNoHeaders()
        private val retrofitNoHeaders =
            networkModule.createRetrofitHeaderless(okHttpClientNoHeaders)
        private val remoteS3BucketService: RemoteS3BucketService =
            retrofitNoHeaders.newBuilder().build()
                .create(RemoteS3BucketService::class.java)

        internal val s3BucketService =
            S3BucketServiceRepoImpl(remoteS3BucketSrc = remoteS3BucketService)

        /**
         * Wrapping in flow {} defers the repository call until collection and repeats it on each
         * collect. The same applies to the wrappers below.
         */
        suspend fun getLocalRecipes(): Flow<List<RecipeEntity>> {
            return flow { emitAll(recipeService.getLocalRecipes()) }
        }

        suspend fun create(recipe: EditableRecipe?): Flow<DorvaTiaResult.Success<RecipeEntity>> {
            return flow { emitAll(recipeService.create(recipe = recipe)) }
        }

        suspend fun update(recipe: EditableRecipe?): Flow<DorvaTiaResult<RecipeEntity>> {
            return flow { emitAll(recipeService.update(recipe = recipe)) }
        }

        suspend fun delete(recipe: EditableRecipe?): Flow<DorvaTiaResult<RecipeDeleteResponse>> {
            return flow { emitAll(recipeService.delete(recipe = recipe)) }
        }

        suspend fun deleteAll(): Flow<Boolean> = flow { emitAll(recipeService.deleteAll()) }

        internal suspend fun getURLImportingStatus(jobId: String?): Flow<DorvaTiaResult.Success<URLImportingStatusResponse>> {
            return flow { emitAll(recipeService.getURLImportingStatus(jobId = jobId)) }
        }

        suspend fun refreshRecipes(): Flow<DorvaTiaRecipesResult> {
            return flow { emitAll(recipeService.getRecipes()) }
        }

        fun importURL(
            url: String,
            recipeId: String?,
            metadata: Map<String, Any>?
        ): Flow<URLImportingResponse> =
            flow { emitAll(recipeService.importURL(url, recipeId, metadata)) }

        suspend fun toggleFavorite(recipeId: String?): Flow<FavoriteToggleResponse> =
            flow { emitAll(recipeService.toggleFavorite(recipeId = recipeId)) }

        suspend fun requestS3BucketURL(recipe: EditableRecipe?): Flow<List<S3Url>> {
            return flow { emitAll(recipeService.requestS3BucketURL(recipe)) }
        }

        suspend fun uploadImage(
            generatedS3Url: String?,
            contentLength: Long,
            inputStream: InputStream?
        ): Flow<DorvaTiaResult<Int>> {
            return flow {
                emitAll(
                    s3BucketService.uploadImage(
                        generatedS3Url = generatedS3Url,
                        headers = getS3ImageHeaderMap(contentLength),
                        contentLength = contentLength,
                        stream = inputStream
                    )
                )
            }
        }

        /**
         * LinkedHashMap keeps headers in insertion order. Content-Length is the decimal text of
         * the argument, so 20480 becomes "20480", and it must match the bytes the stream delivers.
         * Content-Type is always image/jpeg, whatever the stream holds.
         */
        internal fun getS3ImageHeaderMap(contentLength: Long): Map<String, String> {
            return LinkedHashMap<String, String>().apply {
                put("Content-Type", "image/jpeg")
                put("Accept", "application/json")
                // x-amz-acl set to public-read asks S3 to make the uploaded object readable by
                // anyone.
                put("x-amz-acl", "public-read")
                put("Content-Length", contentLength.toString())
            }
        }
    }

    object UserService {
        private val okHttpClientWithAuthHeaders =
            networkModule.createOkHttpClientWithAuthHeaders(DorvaTiaSDK)
        private val retrofitWithHeaders =
            networkModule.createRetrofitWithHeaders(okHttpClientWithAuthHeaders)
        private val remoteUserService: RemoteUserService =
            retrofitWithHeaders.newBuilder().build()
                .create(RemoteUserService::class.java)
        internal val userServiceRepo = UserServiceRepoImpl(remoteUserService = remoteUserService)

        internal var testPassword: String = ""

        /**
         * Runs once, on first access to UserService, so it keeps the userId and partnerId present
         * at that moment. Calls to set() afterwards leave it unchanged.
         */
        init {
            testPassword = DorvaTiaSDK.userId + DorvaTiaSDK.partnerId
        }

        suspend fun getUserInformation(): Flow<DorvaTiaResult.Success<User>> {
            return flow { emitAll(userServiceRepo.getUserInformation()) }
        }

        suspend fun logout(): Flow<Boolean> = flow { emitAll(userServiceRepo.logout()) }

        suspend fun getMigrationStatus(): Flow<DorvaTiaResult.Success<MigrationStatus>> {
            return flow { emitAll(userServiceRepo.getMigrationStatus()) }
        }

        suspend fun refreshUser(): Flow<DorvaTiaAuthResult> {
            return flow { emitAll(userServiceRepo.getAuth()) }
        }
    }

    // Re-runs flowFunction until a successful result meets the condition; null if anything throws.
    private suspend fun <T> recursivelyLaunchPollingFlow(
        flowFunction: suspend () -> Flow<DorvaTiaResult<T>>,
        condition: (T) -> Boolean,
        delay: Duration
    ): T? {
        try {
            // There is no attempt limit. The loop ends only on a Success whose data passes
            // condition, or on an exception.
            while (true) {
                // catch {} turns an upstream error into an empty flow, so firstOrNull gives null
                // and the loop waits and retries instead of leaving. Only exceptions outside the
                // collected flow, such as from flowFunction() itself or from condition, reach the
                // outer catch.
                val result = flowFunction().catch { }.firstOrNull()
                if (
                    result is DorvaTiaResult.Success
                    && condition(result.data)
                ) {
                    // status is cleared only on this path. When the outer catch returns null,
                    // status keeps whatever value it had.
                    jobPolling.status = false
                    return result.data
                }
                // The Duration parameter shadows the name, but a Duration can't be invoked, so
                // this still calls kotlinx.coroutines.delay.
                delay(delay)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * Sets only partnerId and userId, so apiKey and apiSecret keep their values. Returns the SDK
     * so calls can be chained.
     */
    fun set(context: Context, partnerId: String, userId: String): DorvaTiaSDK {
        ContextProvider.setContext(context)
        this.configuration.partnerId = partnerId
        this.configuration.userId = userId
        this.databaseModule =
            RecipesDaoImpl(DatabaseModule.provideDatabase(context).dorvaTiaDatabase())
        return this
    }

    fun openCreateRecipeScreen(context: Context) {
        // Clears any recipe left from an earlier edit before the create screen opens.
        setDefaultEditableRecipe()
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    fun setDefaultEditableRecipe() {
        editableRecipe.value = getDefaultEditableRecipe()
    }

    fun openEditRecipeScreen(context: Context, recipe: EditableRecipe) {
        // Both writes happen before startActivity, so the screen starts with the converted recipe.
        // Active collectors may see the default briefly, or StateFlow may conflate it away.
        setDefaultEditableRecipe()
        val intent = Intent(context, MainActivity::class.java)
        editableRecipe.value = recipe.toDto()
        context.startActivity(intent)
    }
}
