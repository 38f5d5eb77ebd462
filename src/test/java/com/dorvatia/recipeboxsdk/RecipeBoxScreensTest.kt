/*
 * Drives the SDK's Compose screens inside Robolectric, where no frames are drawn. start builds a
 * plain caller activity and runs an open call on it. It then reads the Intent that call started,
 * checks that it targets MainActivity and builds that activity from it. Tests find nodes in the
 * unmerged semantics tree by text, by SetText or by OnClick, and invoke those actions directly.
 * pump and pumpUntil move the main looper on by hand. setUp signs the new member in before any
 * screen opens, and tearDown destroys everything start created.
 */
package com.dorvatia.recipeboxsdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.toRequest
import com.taltetor.stubs.RecipeBoxStub
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The SDK's screens in its MainActivity, started by the Intent that openCreateRecipeScreen and
 * openEditRecipeScreen build, read through the Compose semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RecipeBoxScreensTest {

    private lateinit var stub: RecipeBoxStub
    private val member = "screens-" + System.nanoTime()
    /**
     * Holds every controller start builds, both callers and MainActivity, so tearDown can destroy
     * them all.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        stub = RecipeBoxStub.install()
        DorvaTiaSDK.set(RuntimeEnvironment.getApplication(), "partner-7", member)
        runBlocking { DorvaTiaSDK.UserService.refreshUser().toList() }
    }

    /** Destroys the activities so that no composition is left waiting for a frame. */
    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() }
        // After the destroys, 200 ms of Robolectric looper time lets the work they posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun createScreenSavesARecipeOnceTheTitleHasThreeCharacters() {
        DorvaTiaSDK.Theme.setTheme(DorvaTiaSDK.Theme.ThemeSettings(fill = Color(0xFF2E7D32)))
        val activity = start { DorvaTiaSDK.openCreateRecipeScreen(it) }
        // The theme is set before the screen opens, and the screen's status bar then carries the
        // theme's fill colour.
        assertEquals(Color(0xFF2E7D32).toArgb(), activity.window.statusBarColor)
        waitFor(activity, "Create recipe")

        val title = editable(activity).first()
        // Typing "Pi" leaves the Save node with the Disabled flag, and "Pie" clears it: three
        // characters are the least that enables Save.
        type(title, "Pi")
        assertTrue(SemanticsProperties.Disabled in node(activity, "Save").config)
        type(editable(activity).first(), "Pie")
        assertFalse(SemanticsProperties.Disabled in node(activity, "Save").config)

        // The saving overlay's spinner never stops animating, so from here the looper runs a
        // bounded number of tasks at a time.
        node(activity, "Save").config[SemanticsActions.OnClick].action!!.invoke()
        pumpUntil { activity.isFinishing }
        assertTrue(localNames().contains("Pie"))
    }

    @Test
    fun editScreenOpensFilledFromTheSavedRecipeAndSaveUpdatesIt() {
        // The recipe is created through the service, then copied field by field into the
        // positional EditableRecipe that openEditRecipeScreen takes.
        val saved = runBlocking {
            DorvaTiaSDK.RecipeService.create(EditableRecipeDto(name = "Soup", ingredients = listOf("leek")).toRequest()).first().data
        }
        val recipe = EditableRecipe(
            saved._id, saved.categories, saved.components, saved.cookTime, saved.domain, saved.favorite, saved.image,
            saved.image, saved.ingredients, saved.instructions, saved.name, saved.notes, saved.nutrition, 0,
            saved.prepTime, saved.slug, saved.slugId, saved.totalTime, saved.createdAt, saved.updatedAt,
            saved.metadata, saved.url, saved.yield, saved.checksum
        )
        val activity = start { DorvaTiaSDK.openEditRecipeScreen(it, recipe) }
        waitFor(activity, "Edit recipe")
        // Waiting for "leek" as well makes sure the saved ingredients are on the form before the
        // title field is read.
        waitFor(activity, "leek")
        val title = editable(activity).first()
        assertEquals("Soup", title.config[SemanticsProperties.EditableText].text)

        type(title, "Leek soup")
        click(node(activity, "Save"))
        pumpUntil { activity.isFinishing }
        assertEquals("Leek soup", stub.recipe(member, saved._id).get("name").asString)

        // A create after the edit starts at Create again.
        val next = start { DorvaTiaSDK.openCreateRecipeScreen(it) }
        waitFor(next, "Create recipe")
    }

    @Test
    fun notesAdvancedInformationAndNutritionScreensEditTheRecipe() {
        val activity = start { DorvaTiaSDK.openCreateRecipeScreen(it) }

        // The Notes screen shows one text field, and typing there changes the SDK's editableRecipe
        // at once, with no save.
        click(node(activity, "Notes"))
        pumpUntil { editable(activity).size == 1 }
        type(editable(activity).single(), "Chill overnight")
        assertEquals("Chill overnight", DorvaTiaSDK.editableRecipe.value.notes)

        // A new Create screen leads to Advanced information. Its three fields are prep, cook and
        // total time, in that order.
        val form = start { DorvaTiaSDK.openCreateRecipeScreen(it) }
        click(node(form, "Advanced information"))
        pumpUntil { editable(form).size == 3 }
        val times = editable(form)
        assertEquals(3, times.size)
        type(times[0], "10")
        type(editable(form)[1], "25")
        type(editable(form)[2], "35")
        val recipe = DorvaTiaSDK.editableRecipe.value
        assertEquals(listOf("10", "25", "35"), listOf(recipe.prepTime, recipe.cookTime, recipe.totalTime))

        // Clicking Advanced information again leads to ten fields with nutrient labels such as
        // Calories, Sodium and Trans fat. The first field sets calories.
        click(node(form, "Advanced information"))
        pumpUntil { editable(form).size == 10 }
        val nutrition = editable(form)
        assertEquals(10, nutrition.size)
        assertTrue(texts(form).containsAll(listOf("Calories", "Sodium", "Trans fat")))
        type(nutrition[0], "250")
        assertEquals("250", DorvaTiaSDK.editableRecipe.value.nutrition?.calories)
    }

    @Test
    fun backFromNotesAndAdvancedInformationShowsTheFormWithItsValues() {
        val activity = start { DorvaTiaSDK.openCreateRecipeScreen(it) }
        type(editable(activity).first(), "Pie")
        click(node(activity, "Notes"))
        type(editable(activity).single(), "Chill overnight")

        // The system back from Notes returns to the form, and the title typed before leaving is
        // still there.
        activity.onBackPressedDispatcher.onBackPressed()
        pump()
        waitFor(activity, "Categories")
        assertEquals("Pie", editable(activity).first().config[SemanticsProperties.EditableText].text)

        click(node(activity, "Advanced information"))
        // the screen's own back arrow, the first clickable of its top bar
        click(root(activity).all().first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        waitFor(activity, "Categories")
        assertEquals("Pie", editable(activity).first().config[SemanticsProperties.EditableText].text)
    }

    // ---------------------------------------------------------------- helpers

    private fun start(open: (Activity) -> Unit): ComponentActivity {
        val callerController = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        started += callerController
        val caller = callerController.get()
        open(caller)
        // Robolectric records the started Intent instead of launching it, so it is taken from the
        // caller's shadow and MainActivity is built from it by hand.
        val intent: Intent = shadowOf(caller).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        started += controller
        val activity = controller.get()
        pump()
        return activity
    }

    private fun pump() {
        // Thirty rounds, each 50 ms of looper time and then a 10 ms real sleep: 1.5 s of looper
        // time and at least 300 ms of wall time, so background work can post its results back.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun waitFor(activity: Activity, text: String) =
        pumpUntil({ "no $text in ${texts(activity)}" }) { texts(activity).contains(text) }

    /**
     * The message lambda runs only when the wait fails, after 20 s of real time. Each turn runs at
     * most 100 queued main-looper tasks and then sleeps 20 ms, so a looper that never empties
     * cannot hold the wait forever.
     */
    private fun pumpUntil(what: () -> String = { "timed out" }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end, what)
            repeat(100) { shadowOf(Looper.getMainLooper()).runOneTask() }
            Thread.sleep(20)
        }
    }

    private fun root(activity: Activity): SemanticsNode {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Takes the first ComposeView under the content view. Its child 0 is cast to RootForTest,
        // which gives access to the semantics owner.
        val compose = (0 until content.childCount).map { content.getChildAt(it) }.first { it is ComposeView } as ComposeView
        val root = compose.getChildAt(0) as RootForTest
        // Compose measures a changed layout when a frame draws it; Robolectric draws no frames
        root.measureAndLayoutForTest()
        // In the unmerged tree each node keeps its own text and actions, instead of having them
        // merged into a clickable parent.
        return root.semanticsOwner.unmergedRootSemanticsNode
    }

    /**
     * Pre-order: a node comes before its descendants, so among nested matches node() ends on the
     * innermost one.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts(activity: Activity) = root(activity).all().flatMap { it.texts() }

    private fun editable(activity: Activity) =
        root(activity).all().filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    /** The innermost clickable node whose subtree shows the text. */
    private fun node(activity: Activity, text: String) =
        root(activity).all().last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().any { text in it.texts() } }

    /**
     * Each action is followed by pump, so the main-looper work it causes has run before the next
     * lookup reads the tree.
     */
    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        pump()
    }

    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        pump()
    }

    private fun localNames() = runBlocking { DorvaTiaSDK.RecipeService.getLocalRecipes().first().map { it.name } }
}
