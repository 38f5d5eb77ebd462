/*
 * Renders the notes row of a lazy list. An outer column holds a caption column with the notes
 * string in the theme's typography, followed by an 8 dp rounded Card whose content is
 * NotesButtonContent. Each column node is opened by hand with startReusableNode and closed by
 * endNode in nested order: the first endNode closes the caption column and the second closes the
 * outer one. Reordering or dropping either endNode would attach the Card to the wrong parent or
 * leave the tree unbalanced.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto

internal class NotesItemContent(
    private val captionModifier: Modifier,
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val cardModifier: Modifier,
    private val innerModifier: Modifier,
    private val navController: NavHostController,
    private val recipe: EditableRecipeDto
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Skips when the caller's bits masked by 17 equal 16 and the composer allows it. itemScope
        // is not compared because the body never reads it.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -28140204,
                    changed,
                    -1,
                    "com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.RecipeDynamicForm.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RecipeDynamicForm.kt:407)"
                )
            }
            // Outer Column(Modifier), laid out inline
            val outerPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            // The values collected here are written onto the outer column's node by the updater
            // below. Because the modifier is the plain Modifier, the outer column adds no modifier
            // of its own.
            val outerKeyHash = composer.compoundKeyHash
            val outerLocals = composer.currentCompositionLocalMap
            val outerModifier = materializeModifier(composer, Modifier)
            val outerFactory = ComposeUiNode.Constructor
            // Calls invalidApplier if the composer's applier is not an Applier, before either node
            // is created.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // The first composition creates the node and later passes reuse it. Updater.set
            // applies a value only while inserting or when it differs from the stored one.
            if (composer.inserting) {
                composer.createNode(outerFactory)
            } else {
                composer.useNode()
            }
            val outerUpdater = Updater<ComposeUiNode>(composer)
            outerUpdater.set(outerPolicy, ComposeUiNode.SetMeasurePolicy)
            outerUpdater.set(outerLocals, ComposeUiNode.SetResolvedCompositionLocals)
            outerUpdater.set(outerKeyHash, ComposeUiNode.SetCompositeKeyHash)
            outerUpdater.set(outerModifier, ComposeUiNode.SetModifier)

            // Caption Column(captionModifier), laid out inline
            val captionPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val captionKeyHash = composer.compoundKeyHash
            val captionLocals = composer.currentCompositionLocalMap
            // captionModifier shapes only the caption column, not the Card below it.
            val materializedCaption = materializeModifier(composer, captionModifier)
            val captionFactory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(captionFactory)
            } else {
                composer.useNode()
            }
            val captionUpdater = Updater<ComposeUiNode>(composer)
            captionUpdater.set(captionPolicy, ComposeUiNode.SetMeasurePolicy)
            captionUpdater.set(captionLocals, ComposeUiNode.SetResolvedCompositionLocals)
            captionUpdater.set(captionKeyHash, ComposeUiNode.SetCompositeKeyHash)
            captionUpdater.set(materializedCaption, ComposeUiNode.SetModifier)
            // This Text is the caption column's only child, so the caption column wraps just the
            // notes label.
            Text(
                stringResource(
                    R.string.notes,
                    composer,
                    0
                ), null, 0L, 0L, null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, null,
                theme.fonts.typography.i(),
                composer,
                0,
                0,
                65536 - 2
            )
            // Closes the caption column, so the Card that follows becomes the outer column's
            // second child.
            composer.endNode()

            // The content is a plain lambda stored under key 509370733. Its stored wrapper is
            // refreshed on each pass, so NotesButtonContent always receives the current
            // navController and recipe.
            Card(
                cardModifier, RoundedCornerShape(8.dp), theme.lightColors.n(),
                0L,
                null,
                1.dp,
                rememberComposableLambda(
                    509370733,
                    true,
                    { contentComposer: Composer, contentChanged: Int ->
                        NotesButtonContent(
                            innerModifier,
                            theme,
                            navController,
                            recipe,
                            contentComposer,
                            contentChanged
                        )
                    },
                    composer,
                    54
                ),
                composer,
                1769478,
                24
            )
            // Closes the outer column node that was opened first.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
