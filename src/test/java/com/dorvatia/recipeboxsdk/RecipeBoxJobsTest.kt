/*
 * Runs the SDK's user and recipe jobs end to end against RecipeBoxStub: sign-in, migration
 * polling, user info, logout, recipe refresh, create, update, favourite, delete, URL import and
 * photo upload. setUp installs a new stub and sets the SDK up for a new member id. It also starts
 * two GlobalScope collectors that copy each recipesFlag event type and each pollingFlag status and
 * data into synchronized lists; tearDown cancels them. The collectors run on Default-dispatcher
 * threads, so checks on events go through waitUntil instead of reading the lists at once.
 */
package com.dorvatia.recipeboxsdk

import androidx.lifecycle.SavedStateHandle
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.toDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.toRequest
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.ImportedRecipeData
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingStatusResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaAuthResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.models.user.MigrationStatus
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel
import com.taltetor.stubs.RecipeBoxStub
import java.io.ByteArrayInputStream
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The SDK's jobs through its public calls, against the recipe-box stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RecipeBoxJobsTest {

    private lateinit var stub: RecipeBoxStub
    /**
     * The nanoTime suffix gives each test run a member id of its own.
     */
    private val member = "member-" + System.nanoTime()
    /**
     * The lists are synchronized because the collectors append from other threads while the test
     * thread reads and clears them.
     */
    private val recipeEvents = Collections.synchronizedList(mutableListOf<String?>())
    private val pollingEvents = Collections.synchronizedList(mutableListOf<Pair<Boolean, Any?>>())
    private val listeners = mutableListOf<Job>()

    @Before
    fun setUp() {
        stub = RecipeBoxStub.install()
        DorvaTiaSDK.set(RuntimeEnvironment.getApplication(), "partner-7", member)
        // UNDISPATCHED runs the collector on the calling thread up to its first suspension. It is
        // therefore already collecting when setUp returns, before any job can emit.
        listeners += GlobalScope.launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            DorvaTiaSDK.recipesFlag.collect { recipeEvents += it.eventType }
        }
        listeners += GlobalScope.launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            DorvaTiaSDK.pollingFlag.collect { pollingEvents += it.status to it.lastResult?.data }
        }
    }

    @After
    fun tearDown() {
        listeners.forEach { it.cancel() }
    }

    /** The flags' listeners run on their own threads: wait for an event to arrive. */
    private fun waitUntil(condition: () -> Boolean) {
        // The wait lasts at most five seconds, checked every 10 ms. On failure the message lists
        // both event lists as they stand.
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "no such event in $recipeEvents $pollingEvents" }
            Thread.sleep(10)
        }
    }

    /**
     * refreshUser must emit exactly one result; single() fails the test on zero or several.
     */
    private fun signIn(): DorvaTiaAuthResult = runBlocking { DorvaTiaSDK.UserService.refreshUser().toList().single() }

    /**
     * Returns the names in the first list that getLocalRecipes emits.
     */
    private fun localNames() = runBlocking { DorvaTiaSDK.RecipeService.getLocalRecipes().first().map { it.name } }

    @Test
    fun signInPollsTheMigrationThenUserInfoAndLogoutWipesLocalRecipes() = runBlocking {
        // A successful sign-in reports status "201" and leaves its auth token as the SDK's current
        // token.
        val result = signIn() as DorvaTiaAuthResult.Success
        assertEquals("201", result.authResult.status)
        assertEquals(result.authResult.data!!.authToken, DorvaTiaSDK.authToken)
        // polling started, then ended with the completed migration
        assertEquals(true, pollingEvents.first().first)
        waitUntil { pollingEvents.last().first == false }
        assertEquals("completed", (pollingEvents.last().second as MigrationStatus).status)

        val user = DorvaTiaSDK.UserService.getUserInformation().first().data
        assertEquals(member, user._id)
        assertTrue(user.features.saveRecipes)

        // The recipe is added on the stub only, so it shows up locally only after refreshRecipes.
        stub.addRecipe(member, "Soup")
        DorvaTiaSDK.RecipeService.refreshRecipes().first()
        assertTrue(localNames().contains("Soup"))

        // logout emits a single true. Afterwards the token is empty, the local list is empty, and
        // a DELETE event follows.
        assertEquals(listOf(true), DorvaTiaSDK.UserService.logout().toList())
        assertEquals("", DorvaTiaSDK.authToken)
        assertTrue(localNames().isEmpty())
        waitUntil { recipeEvents.lastOrNull() == "DELETE" }
    }

    @Test
    fun recipesRefreshCreateUpdateFavouriteAndDelete() = runBlocking {
        signIn()
        // soupId is kept to prove at the end that deleting Pie left Soup on the server.
        val soupId = stub.addRecipe(member, "Soup")
        val refreshed = DorvaTiaSDK.RecipeService.refreshRecipes().first() as DorvaTiaRecipesResult.Success
        assertEquals(listOf("Soup"), refreshed.recipes.map { it.name })
        assertTrue(localNames().contains("Soup"))

        val draft = EditableRecipeDto(name = "Pie", ingredients = listOf("flour", "apples"), instructions = listOf("bake"))
        val created = DorvaTiaSDK.RecipeService.create(draft.toRequest()).first().data
        val id = created._id
        assertEquals("Pie", stub.recipe(member, id).get("name").asString)
        waitUntil { recipeEvents.lastOrNull() == "CREATE" }
        assertTrue(localNames().contains("Pie"))

        // The created entity is turned back into an editable request and renamed. The same saved
        // request serves later for both deletes of that id.
        val saved = entityToRequest(created).toDto().copy(name = "Apple pie")
        val updated = DorvaTiaSDK.RecipeService.update(saved.toRequest()).first() as DorvaTiaResult.Success
        assertEquals("Apple pie", updated.data.name)
        assertEquals("Apple pie", stub.recipe(member, id).get("name").asString)
        waitUntil { recipeEvents.lastOrNull() == "UPDATE" }

        // Each toggleFavorite call flips the flag and reports the new value: true first, then
        // false.
        assertTrue(DorvaTiaSDK.RecipeService.toggleFavorite(id).first().favorite)
        assertTrue(stub.recipe(member, id).get("favorite").asBoolean)
        assertFalse(DorvaTiaSDK.RecipeService.toggleFavorite(id).first().favorite)

        val deleted = DorvaTiaSDK.RecipeService.delete(saved.toRequest()).first() as DorvaTiaResult.Success
        assertEquals(id, deleted.data.recipeId)
        assertNull(stub.recipe(member, id))
        assertFalse(localNames().contains("Apple pie"))
        waitUntil { recipeEvents.lastOrNull() == "DELETE" }
        assertNotNull(stub.recipe(member, soupId))

        // a delete the server refuses is an error and no DELETE event
        recipeEvents.clear()
        // The first delete of this id removed it, so the server refuses this second one and the
        // result is Error. The list was cleared just before, so the single DELETE that follows the
        // Soup delete shows the refused delete emitted no event.
        assertTrue(DorvaTiaSDK.RecipeService.delete(saved.toRequest()).first() is DorvaTiaResult.Error)
        DorvaTiaSDK.RecipeService.delete(entityToRequest(refreshed.recipes.single())).first()
        waitUntil { recipeEvents.isNotEmpty() }
        assertEquals(listOf("DELETE"), recipeEvents.toList())
    }

    @Test
    fun urlImportPollsTheJobUntilTheRecipeIsMade() = runBlocking {
        signIn()
        pollingEvents.clear()
        val url = "https://www.meal-site.example/recipes/lemon-tart"
        // importURL emits one response. The finished recipe arrives later through the polling
        // flag, as a completed URLImportingStatusResponse with the page URL on the recipe.
        val responses = DorvaTiaSDK.RecipeService.importURL(url, null, null).toList()
        assertEquals(1, responses.size)
        waitUntil { pollingEvents.lastOrNull()?.first == false }
        val done = pollingEvents.last()
        val status = done.second as URLImportingStatusResponse
        assertEquals("completed", status.state)
        val imported = (status.data as ImportedRecipeData.ImportedRecipe).recipe
        assertEquals("lemon tart", imported.name)
        assertEquals(url, imported.url)
        waitUntil { recipeEvents.lastOrNull() == "IMPORT" }
        DorvaTiaSDK.RecipeService.refreshRecipes().first()
        assertTrue(localNames().contains("lemon tart"))
    }

    @Test
    fun photoIsUploadedToTheUploadUrlAndSetOnTheRecipe() = runBlocking {
        signIn()
        val created = DorvaTiaSDK.RecipeService.create(EditableRecipeDto(name = "Toast").toRequest()).first().data
        // A 2048-byte repeating pattern, compared byte for byte after the round trip.
        val photo = ByteArray(2048) { (it % 251).toByte() }
        // the bucket answers an upload with 200 and no body
        val upload = DorvaTiaSDK.RecipeService.requestS3BucketURL(entityToRequest(created)).first().first()
        assertEquals(DorvaTiaResult.Success(200),
            DorvaTiaSDK.RecipeService.uploadImage(upload.s3URL.toString(), photo.size.toLong(), ByteArrayInputStream(photo)).first())
        // processRecipeImage runs the whole chain again from a new stream. Afterwards the stub's
        // recipe has an image URL, and both the stub and a plain URL read give back the same
        // bytes.
        val model = CreateEditRecipeViewModel(DorvaTiaSDK.RecipeService, SavedStateHandle())
        val result = model.processRecipeImage(entityToRequest(created).toDto(), photo.size.toLong(), ByteArrayInputStream(photo)).first()
        assertTrue(result is DorvaTiaResult.Success)
        val imageUrl = stub.recipe(member, created._id).get("image").asString
        assertArrayEquals(photo, stub.image(imageUrl))
        assertArrayEquals(photo, URL(imageUrl).readBytes())
    }

    /**
     * EditableRecipe's constructor is positional. image is passed twice and the fourteenth
     * argument is 0, so the order must follow the constructor's parameters exactly.
     */
    private fun entityToRequest(entity: RecipeEntity) = EditableRecipe(
        entity._id, entity.categories, entity.components, entity.cookTime, entity.domain, entity.favorite,
        entity.image, entity.image, entity.ingredients, entity.instructions, entity.name, entity.notes,
        entity.nutrition, 0, entity.prepTime, entity.slug, entity.slugId, entity.totalTime,
        entity.createdAt, entity.updatedAt, entity.metadata, entity.url, entity.yield, entity.checksum
    )
}
