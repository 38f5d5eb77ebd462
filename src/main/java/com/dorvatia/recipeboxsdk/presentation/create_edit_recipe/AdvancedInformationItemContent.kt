/*
 * Renders one lazy-list row that holds a single Card. It opens a column layout node by hand,
 * places an 8 dp rounded Card with 1 dp elevation inside it, and fills the card through
 * AdvancedInformationButtonContent. Theme, modifiers, navController and recipe are only passed
 * down, and no state is kept here. The node opened by startReusableNode must be closed by the
 * endNode after the Card, or the node tree falls out of step.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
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
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto

internal class AdvancedInformationItemContent(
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
        // itemScope is never compared because the body does not read it. Skipping depends only on
        // the caller's bits masked by 17 equalling 16 while the composer is skipping.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -426852971,
                    changed,
                    -1,
                    "com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.RecipeDynamicForm.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RecipeDynamicForm.kt:434)"
                )
            }
            // Column(Modifier), laid out inline
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            // The key hash, composition locals and materialized plain Modifier gathered here are
            // written onto the column node by the updater below.
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = materializeModifier(composer, Modifier)
            val columnFactory = ComposeUiNode.Constructor
            // Calls invalidApplier if the composer's applier is not an Applier, before any node is
            // created.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new node is built from the factory, and on later passes the
            // existing node is reused. Updater.set applies a value only while inserting or when it
            // differs from the stored one.
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater<ComposeUiNode>(composer)
            columnUpdater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            columnUpdater.set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            columnUpdater.set(columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
            columnUpdater.set(columnModifier, ComposeUiNode.SetModifier)
            // The Card becomes the column's only child. Its content is stored under key 110657966,
            // the same key AdvancedInformationButtonContent passes to its trace, and the stored
            // wrapper receives a new AdvancedInformationButtonContent on each pass.
            Card(
                cardModifier, RoundedCornerShape(8.dp), theme.lightColors.n(),
                0L,
                null,
                1.dp,
                rememberComposableLambda(
                    110657966,
                    true,
                    AdvancedInformationButtonContent(
                        innerModifier,
                        theme,
                        navController,
                        recipe
                    ),
                    composer,
                    54
                ),
                composer,
                1769478,
                24
            )
            // Closes the column node opened by startReusableNode.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
