/*
 * Serves as one process-wide entry point to a recipe service. Calling set stores the context and
 * the partner and user ids, and gets the local recipe DAO. After that, the nested RecipeService
 * and UserService objects build their Retrofit clients on first access and wrap repository calls
 * in cold flows. Auth token and etag live in Compose state, while the recipe being edited and the
 * theme live in StateFlows that screens can observe. Deletions are announced through recipesFlag,
 * and URL import jobs can be polled by passing the lambda from importURLStatus to
 * recursivelyLaunchPollingFlow. Because RecipeService reads databaseModule while it initializes,
 * set must run before RecipeService is first touched.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp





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


import java.io.InputStream
import java.util.Date

import kotlin.time.Duration

import kotlinx.coroutines.CancellationException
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

object DorvaTiaSDK {
    /**
     * Mutable holder whose fields start as empty strings; set writes partnerId and userId into the
     * single instance below, and the read-only properties further down expose them.
     */
    data class Configuration(
        var partnerId: String = "",
        var userId: String = "",
        var apiKey: String = "",
        var apiSecret: String = ""
    )

    /**
     * Record of the current polling job; the shared jobPolling instance gets status false from
     * recursivelyLaunchPollingFlow on each path by which it returns.
     */
    data class JobPolling(
        var status: Boolean,
        var lastResult: DorvaTiaResult.Success<*>?
    )

    private var configuration: Configuration = Configuration()

    /**
     * Kept in Compose state so composables that read authToken recompose when setAuthToken changes
     * it; it is empty until a token is set.
     */
    private val authTokenState = mutableStateOf("")

    val authToken: String
        get() = authTokenState.value

    fun setAuthToken(newAuthToken: String) {
        authTokenState.value = newAuthToken
    }

    /**
     * Same Compose-state pattern as the auth token, but only code inside the module can write it,
     * through setEtag.
     */
    private val etagState = mutableStateOf("")

    val etag: String
        get() = etagState.value

    internal fun setEtag(etagResponse: String) {
        etagState.value = etagResponse
    }

    val partnerId: String
        get() = configuration.partnerId

    val userId: String
        get() = configuration.userId

    internal val jobPolling = JobPolling(false, null)

    /**
     * A MutableSharedFlow with no replay or buffer: emit suspends until every current subscriber
     * has taken the value, and a value emitted while nobody collects is dropped, so late
     * collectors see only later events.
     */
    val pollingFlag: MutableSharedFlow<JobPolling> = MutableSharedFlow()

    val forceCache = mutableStateOf(true)

    /**
     * Writable state of the recipe being edited, seeded from getDefaultEditableRecipe when the
     * object initializes; the open screen methods replace its value before starting the activity.
     */
    val editableRecipe: MutableStateFlow<EditableRecipeDto> =
        MutableStateFlow(getDefaultEditableRecipe())
    /**
     * Read-only view of the same state, so its value is always editableRecipe's current value.
     */
    val _editableRecipe: StateFlow<EditableRecipeDto> = editableRecipe.asStateFlow()

    /**
     * Assigned only in set; reading it before then throws UninitializedPropertyAccessException,
     * which is what RecipeService's initializer would hit.
     */
    private lateinit var databaseModule: RecipesDaoImpl

    object Theme {
        /**
         * The default reads ThemeTypography.default each time an instance is built, so reassigning
         * that default affects only ThemeFonts created afterwards; wrapping it in mutableStateOf
         * and taking value yields the same object.
         */
        data class ThemeFonts(
            val typography: Typography = mutableStateOf(ThemeTypography.default).value,
        )

        /**
         * Fields are vars so a copy of the palette can be adjusted before it is handed to
         * ThemeSettings.
         */
        data class ThemeMaterialLightDefault(
            var primary: Color = Color(4288268860L),
            var primaryVariant: Color = Color(4294022451L),
            var secondary: Color = Color(4278442694L),
            var secondaryVariant: Color = Color(4278290310L),
            var background: Color = Color(4294177527L),
            var surface: Color = Color.White,
            var error: Color = Color(4289724448L),
            var onPrimary: Color = Color.White,
            var onSecondary: Color = Color.Black,
            var onBackground: Color = Color.Black,
            var onSurface: Color = Color.Black,
            var onError: Color = Color.White,
        )

        data class ThemeMaterialDarkDefault(
            var primary: Color = Color(4290479868L),
            var primaryVariant: Color = Color(4281794739L),
            var secondary: Color = Color(4278442694L),
            // Falls back to whatever secondary ends up being
            var secondaryVariant: Color = secondary,
            var background: Color = Color(4279374354L),
            var surface: Color = Color(4279374354L),
            var error: Color = Color(4291782265L),
            var onPrimary: Color = Color.Black,
            var onSecondary: Color = Color.Black,
            var onBackground: Color = Color.White,
            var onSurface: Color = Color.White,
            var onError: Color = Color.Black,
        )

        data class ThemeMaterialDefault(
            var lightTheme: ThemeMaterialLightDefault = ThemeMaterialLightDefault(),
            var darkTheme: ThemeMaterialDarkDefault = ThemeMaterialDarkDefault(),
        )

        /**
         * lightColors and darkColors are computed once, when the instance is built, from
         * materialDefault; changing a var inside materialDefault later does not change them, so
         * build a new ThemeSettings instead.
         */
        data class ThemeSettings(
            val fill: Color = Color.Gray,
            val shadow: Shadow = Shadow(),
            val cornerRounding: RoundedCornerShape = RoundedCornerShape(0.dp),
            val fonts: ThemeFonts = ThemeFonts(),
            val materialDefault: ThemeMaterialDefault = ThemeMaterialDefault(),
        ) {
            // Slots not named keep the palette defaults
            var lightColors: Colors = lightColors(
                primary = materialDefault.lightTheme.primary,
                secondary = materialDefault.lightTheme.secondary,
                background = materialDefault.lightTheme.background,
                surface = materialDefault.lightTheme.surface,
                onPrimary = materialDefault.lightTheme.onPrimary,
                onSecondary = materialDefault.lightTheme.onSecondary,
                onBackground = materialDefault.lightTheme.onBackground,
                onSurface = materialDefault.lightTheme.onSurface,
            )
            var darkColors: Colors = darkColors(
                primary = materialDefault.darkTheme.primary,
                secondary = materialDefault.darkTheme.secondary,
                background = materialDefault.darkTheme.background,
                surface = materialDefault.darkTheme.surface,
                onPrimary = materialDefault.darkTheme.onPrimary,
                onSecondary = materialDefault.darkTheme.onSecondary,
                onBackground = materialDefault.darkTheme.onBackground,
                onSurface = materialDefault.darkTheme.onSurface,
            )

        }

        /**
         * A var read by ThemeFonts at construction; reassign it before creating ThemeSettings for
         * the change to take effect.
         */
        object ThemeTypography {
            // Slots not named keep the typography defaults
            var default: Typography = Typography(
                h1 = TextStyle(fontSize = 30.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default),
                h2 = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default),
                subtitle1 = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default),
                body1 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default),
                body2 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default),
                caption = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default),
            )
        }

        /**
         * Starts with an all-default ThemeSettings created when Theme is first accessed.
         */
        private val _theme = MutableStateFlow(ThemeSettings())
        val theme: StateFlow<ThemeSettings> = _theme.asStateFlow()

        /**
         * StateFlow skips a value equal to the current one, and data class equality compares only
         * the constructor properties, so a settings object that differs only in its directly
         * assigned lightColors or darkColors is not delivered to observers.
         */
        fun setTheme(theme: ThemeSettings) {
            _theme.value = theme
        }
    }

    /**
     * One NetworkModule instance is shared by RecipeService and UserService.
     */
    private val networkModule: NetworkModule = NetworkModule()

    /**
     * A single mutable instance reused for every event; collectors receive the same object each
     * time, so one held past the next event sees its fields change.
     */
    internal val recipesObserver: RecipesObserver = RecipesObserver(null, null)

    /**
     * Same no-replay, no-buffer behaviour as pollingFlag.
     */
    val recipesFlag: MutableSharedFlow<RecipesObserver> = MutableSharedFlow()

    data class RecipesObserver(
        var eventType: String?,
        var lastResult: EditableRecipe?,
    )

    /**
     * Returns a new blank DTO on each call, with both timestamps set to the moment of the call.
     */
    private fun getDefaultEditableRecipe(): EditableRecipeDto {
        return EditableRecipeDto(
            _id = null,
            imageURLString = "",
            favorite = false,
            createdAt = Date(),
            updatedAt = Date(),
        )
    }

    /**
     * Kotlin initializes this object on its first access, building the clients and repositories at
     * that point; the S3 side uses a second client without the auth headers.
     */
    object RecipeService {
        /**
         * The SDK object itself is passed to the factory for the client with auth headers.
         */
        private val okHttpClientWithAuthHeaders =
            networkModule.createOkHttpClientWithAuthHeaders(DorvaTiaSDK)
        private val retrofitWithHeaders =
            networkModule.createRetrofitWithHeaders(okHttpClientWithAuthHeaders)
        /**
         * newBuilder().build() gives a separate Retrofit with the same settings, and create makes
         * the RemoteRecipeService implementation from it.
         */
        private val remoteRecipeService: RemoteRecipeService =
            retrofitWithHeaders.newBuilder().build()
                .create(RemoteRecipeService::class.java)

        /**
         * Reads databaseModule here, so this line fails unless set has already run.
         */
        private val dorvaTiaDatabaseDao = RecipesDaoImpl(databaseModule)
        internal val recipeService =
            RecipesServiceRepoImpl(
                recipeService = remoteRecipeService,
                recipesDaoImpl = dorvaTiaDatabaseDao,
            )

        private val okHttpClientNoHeaders =
            networkModule.createOkHttpClientNoHeaders()
        private val retrofitNoHeaders =
            networkModule.createRetrofitHeaderless(okHttpClientNoHeaders)
        private val remoteS3BucketService: RemoteS3BucketService =
            retrofitNoHeaders.newBuilder().build()
                .create(RemoteS3BucketService::class.java)

        internal val s3BucketService =
            S3BucketServiceRepoImpl(s3BucketService = remoteS3BucketService)

        /**
         * Cold flow: getImportingStatus runs only when the result is collected, and each item is
         * logged and passed on unchanged.
         */
        suspend fun getURLImportingStatus(id: String): Flow<DorvaTiaResult.Success<URLImportingStatusResponse>> {
            return flow {
                recipeService.getImportingStatus(id).collect {
                    Log.d("DorvaTiaSDK", "Importing Status Result $it")
                    emit(it)
                }
            }
        }

        /**
         * Returns a lambda rather than a flow so recursivelyLaunchPollingFlow can call it once per
         * poll and get a new flow from getImportingStatus each time. The Success-typed flow fits
         * the DorvaTiaResult return type because Flow is covariant. For example,
         * recursivelyLaunchPollingFlow(importURLStatus(job), condition, delay) polls job.id.
         */
        suspend fun importURLStatus(jobResult: URLImportingResponse): suspend () -> Flow<DorvaTiaResult<URLImportingStatusResponse>> {
            return {
                getURLImportingStatus(jobResult.id)
            }
        }

        /**
         * Logs each list of local recipes and passes it through unchanged, for as long as the
         * repository flow emits.
         */
        suspend fun getLocalRecipes(): Flow<List<RecipeEntity>> {
            return flow {
                recipeService.getLocalRecipes().collect {
                    Log.d("DorvaTiaSDK", "Recipe getLocalRecipes $it")
                    emit(it)
                }
            }
        }

        suspend fun deleteAll(): Flow<Boolean> {
            return flow {
                recipeService.deleteAll().collect {
                    Log.d("DorvaTiaSDK", "Recipe Delete All Result $it")
                    // Notify recipe observers of the delete before passing the result on
                    recipesObserver.eventType = "DELETE"
                    recipesObserver.lastResult = null

                    // Because recipesFlag has no buffer, this waits until current subscribers take
                    // the event, so the delete result reaches this flow's collector only after
                    // them.
                    recipesFlag.emit(recipesObserver)

                    emit(it)
                }
            }
        }

        suspend fun create(recipe: EditableRecipe?): Flow<DorvaTiaResult.Success<RecipeEntity>> {
            // The non-null check runs when the flow is collected, not when create is called, so a
            // null recipe surfaces as a NullPointerException in the collector; the same holds for
            // the other methods here that use !!.
            return flow { emitCreatedRecipe(recipe!!) }
        }

        suspend fun update(recipe: EditableRecipe?): Flow<DorvaTiaResult<RecipeEntity>> {
            // Unlike create, the collector is passed explicitly to the helper that emits the
            // result.
            return flow { updateRecipeFlow(recipe!!, this) }
        }

        suspend fun delete(recipe: EditableRecipe?): Flow<DorvaTiaResult<RecipeDeleteResponse>> {
            return flow { emitDeletedRecipe(recipe!!) }
        }

        suspend fun refreshRecipes(): Flow<DorvaTiaRecipesResult> {
            return flow { refreshRecipesFlow() }
        }

        /**
         * Not suspend, unlike its siblings, so it can be called outside a coroutine; nothing is
         * requested until the flow is collected.
         */
        fun importURL(
            url: String,
            recipeId: String?,
            metadata: Map<String, Any>?
        ): Flow<URLImportingResponse> =
            flow { importUrlFlow(url, recipeId, metadata) }

        suspend fun toggleFavorite(recipeId: String?): Flow<FavoriteToggleResponse> =
            flow { toggleFavoriteFlow(recipeId!!, this) }

        suspend fun requestS3BucketURL(recipe: EditableRecipe?): Flow<List<S3Url>> {
            return flow { requestS3BucketUrlFlow(recipe!!) }
        }

        suspend fun uploadImage(
            generatedS3Url: String?,
            contentLength: Long,
            inputStream: InputStream?
        ): Flow<DorvaTiaResult<Int>> {
            // Both the URL and the stream must be non-null by the time the flow is collected;
            // contentLength is passed through unchanged.
            return flow { s3UploadImageFlow(generatedS3Url!!, contentLength, inputStream!!, this) }
        }

        internal fun getS3ImageHeaderMap(contentLength: Long): Map<String, String> {
            // LinkedHashMap keeps the insertion order of the headers; a contentLength of 2048
            // becomes the header value "2048".
            return LinkedHashMap<String, String>().apply {
                put("Content-Type", "image/jpeg")
                put("Accept", "application/json")
                put("x-amz-acl", "public-read")
                put("Content-Length", contentLength.toString())
            }
        }
    }

    /**
     * Builds its own client with auth headers on first access, separate from RecipeService's but
     * from the same NetworkModule.
     */
    object UserService {
        private val okHttpClientWithAuthHeaders =
            networkModule.createOkHttpClientWithAuthHeaders(DorvaTiaSDK)
        private val retrofitWithHeaders =
            networkModule.createRetrofitWithHeaders(okHttpClientWithAuthHeaders)
        private val remoteUserService: RemoteUserService =
            retrofitWithHeaders.newBuilder().build()
                .create(RemoteUserService::class.java)
        internal val userServiceRepo = UserServiceRepoImpl(userService = remoteUserService)

        internal var testPassword: String = ""

        init {
            // Runs once, on first access to UserService, joining userId then partnerId (user u1,
            // partner p9 gives u1p9); if set runs after that access, the value keeps the ids that
            // were current then.
            testPassword = DorvaTiaSDK.userId + DorvaTiaSDK.partnerId
        }

        suspend fun getUserInformation(): Flow<DorvaTiaResult.Success<User>> {
            // Each user call returns a cold flow that hands its collector to a helper, so nothing
            // is requested until collection.
            return flow { getUserInformationFlow(this) }
        }

        suspend fun logout(): Flow<Boolean> = flow { logoutFlow(this) }

        suspend fun getMigrationStatus(): Flow<DorvaTiaResult.Success<MigrationStatus>> {
            return flow { getMigrationStatusFlow(this) }
        }

        suspend fun refreshUser(): Flow<DorvaTiaAuthResult> {
            return flow { refreshUserFlow(this) }
        }
    }

    // Re-runs flowFunction until a successful result meets the condition; null if anything throws.
    internal suspend fun <T> recursivelyLaunchPollingFlow(
        flowFunction: suspend () -> Flow<DorvaTiaResult<T>>,
        condition: (T) -> Boolean,
        delay: Duration
    ): T? {
        try {
            // There is no attempt limit. The loop ends on a Success whose data passes condition,
            // on a failed poll (no result or an Error), or on an exception.
            while (true) {
                // catch {} turns an upstream error into an empty flow, so firstOrNull gives null.
                // Only exceptions outside the collected flow, such as from flowFunction() itself or
                // from condition, reach the outer catch.
                val result = flowFunction().catch { }.firstOrNull()
                if (
                    result is DorvaTiaResult.Success
                    && condition(result.data)
                ) {
                    // Every exit from this method leaves jobPolling.status false; nothing here
                    // sets it true.
                    jobPolling.status = false
                    return result.data
                }
                // A failed poll ends the polling: retrying a request that fails would never end.
                if (result !is DorvaTiaResult.Success) {
                    jobPolling.status = false
                    return null
                }
                // Reached only for a Success that fails condition, such as a job still in
                // progress: wait, then poll again. The call resolves to the coroutine delay
                // function, because the Duration parameter cannot be called.
                delay(delay)
            }
        } catch (e: Exception) {
            jobPolling.status = false
            // Cancellation is rethrown after the reset, so the caller's cancellation is not turned
            // into a null result.
            if (e is CancellationException) throw e
            e.printStackTrace()
            return null
        }
    }


    fun set(context: Context, partnerId: String, userId: String): DorvaTiaSDK {
        // Stores the context for the rest of the module before the DAO is created from that same
        // context.
        ContextProvider.setContext(context)
        this.configuration.partnerId = partnerId
        this.configuration.userId = userId
        // Wraps the database's DAO in RecipesDaoImpl; RecipeService wraps this value once more
        // when it initializes.
        this.databaseModule =
            RecipesDaoImpl(DatabaseModule.provideDatabase(context).dorvaTiaDatabase())
        // Returns the SDK object so calls can be chained.
        return this
    }

    fun openCreateRecipeScreen(context: Context) {
        // Resets the shared editable recipe before the activity starts, so the screen begins from
        // a blank DTO with fresh timestamps.
        setDefaultEditableRecipe()
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    fun setDefaultEditableRecipe() {
        editableRecipe.value = getDefaultEditableRecipe()
    }

    fun openEditRecipeScreen(context: Context, recipe: EditableRecipe) {
        // The reset is followed at once by the recipe's DTO, so the value left when the activity
        // starts is the given recipe.
        setDefaultEditableRecipe()
        val intent = Intent(context, MainActivity::class.java)
        editableRecipe.value = recipe.toDto()
        context.startActivity(intent)
    }
}
