/*
 * Holds six composable lambdas for the saved meals screen: a small tinted icon, an empty slot,
 * search placeholder text, leading and trailing search icons, and a clear-search button label.
 * Each is a val built once through ComposeHelpers.composableLambdaInstance with a fixed integer
 * key, so every caller gets the same instance. Each body first tests its changed bitmask together
 * with composer.skipping. If both allow it, the body skips to the group end; otherwise it emits
 * its Icon or Text through the composer it was given, which the resource lookups also read from.
 */
package com.taltetor.feature.saved

import androidx.compose.ui.graphics.ColorFns
import c0.Icons
import com.taltetor.R
import com.google.android.gms.internal.measurement.ComposeHelpers
import com.google.android.gms.internal.measurement.ModifierHelpers
import com.talkable.sdk.models.ResourceHelpers
import e0.Icon
import e0.Text
import h1.stringResource
import j0.Composer
import java.util.Locale
import u0.Modifier
import u1.TextStyle
import w.ButtonScope
import w.Sizes
import z0.Colors
import z1.FontWeight

// Composable lambdas shared by the saved meals screen.
object `ComposableSingletons$SavedMealsFragmentKt` {
    // 20dp icon tinted with a light grey.
    internal val lambda_1: (Composer, Int) -> Unit = ComposeHelpers.composableLambdaInstance(
        -1080069456,
        { composer: Composer, changed: Int ->
            // Nothing changed and the composer may skip: reuse the previous output.
            if ((changed and 11) == 2 && composer.skipping) {
                // Skipping leaves the group's earlier output in place, so nothing inside this
                // branch may run.
                composer.skipToGroupEnd()
            } else {
                // The size passed here is 20f, and the tint is a fixed literal colour rather than
                // a resource.
                Icon(
                    Icons.filled(),
                    Sizes.size(Modifier, 20f),
                    ColorFns.colorValue(4292993506L),
                    composer,
                    3504,
                    0
                )
            }
        },
        false
    )

    // Empty content.
    internal val lambda_2: (Composer, Int) -> Unit = ComposeHelpers.composableLambdaInstance(
        -2105872742,
        { composer: Composer, changed: Int ->
            if ((changed and 11) == 2 && composer.skipping) {
                // There is no else branch, so this lambda emits nothing on either path; the check
                // only ends its group early.
                composer.skipToGroupEnd()
            }
        },
        false
    )

    // Search field placeholder.
    internal val lambda_3: (Composer, Int) -> Unit = ComposeHelpers.composableLambdaInstance(
        -1212336031,
        { composer: Composer, changed: Int ->
            if ((changed and 11) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The placeholder string and its colour both come from resources resolved through
                // the composer, so they follow the current configuration. Every other Text and
                // TextStyle argument is a null or zero default.
                Text(
                    stringResource(R.string.search_saved_recipes, composer),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null,
                    TextStyle(
                        ComposeHelpers.colorResource(R.color.grey_500, composer),
                        0L, null, null, null, 0L, null, null, 0L, 4194302
                    ),
                    composer, 0, 0, 65534
                )
            }
        },
        false
    )

    // Leading search icon.
    internal val lambda_4: (Composer, Int) -> Unit = ComposeHelpers.composableLambdaInstance(
        2099637888,
        { composer: Composer, changed: Int ->
            if ((changed and 11) == 2 && composer.skipping) {
                // Same skip rule as the other two-argument lambdas, since this one also takes only
                // the composer and the changed flags.
                composer.skipToGroupEnd()
            } else {
                // "Search Icon" is the content description for accessibility; the modifier is null
                // and the tint is 0L.
                Icon(
                    ResourceHelpers.painterResource(R.drawable.ic_search_black_24dp, composer),
                    "Search Icon",
                    null,
                    0L,
                    composer,
                    56,
                    12
                )
            }
        },
        false
    )

    // Trailing clear search icon.
    internal val lambda_5: (Composer, Int) -> Unit = ComposeHelpers.composableLambdaInstance(
        1411541192,
        { composer: Composer, changed: Int ->
            if ((changed and 11) == 2 && composer.skipping) {
                // When recomposition is skippable, this keeps the clear icon already on screen
                // unchanged.
                composer.skipToGroupEnd()
            } else {
                // This uses the same argument shape and flags as the search icon, with only the
                // drawable and the description changed.
                Icon(
                    ResourceHelpers.painterResource(R.drawable.ic_cancel_black, composer),
                    "Clear search Icon",
                    null,
                    0L,
                    composer,
                    56,
                    12
                )
            }
        },
        false
    )

    // Label of the clear search button.
    internal val lambda_6: (ButtonScope, Composer, Int) -> Unit = ComposeHelpers.composableLambdaInstance(
        315476862,
        { _: ButtonScope, composer: Composer, changed: Int ->
            if ((changed and 81) == 16 && composer.skipping) {
                // This lambda also receives a ButtonScope, so its changed mask is 81 and its
                // target is 16, not 11 and 2.
                composer.skipToGroupEnd()
            } else {
                val modifier = ModifierHelpers.paddingHorizontal(Modifier, 32f, 0f, 2)
                // Locale.ROOT keeps the upper-casing independent of the device language; in
                // Turkish, for example, "i" would otherwise become a dotted "İ".
                val text = stringResource(R.string.recipe_search_btn_clear_search, composer)
                    .uppercase(Locale.ROOT)
                // The label is white, 13 sp and bold, with the padded modifier passed in place of
                // a default.
                Text(
                    text,
                    modifier,
                    Colors.White,
                    ResourceHelpers.sp(13),
                    null,
                    FontWeight.Bold,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 200112, 0, 131024
                )
            }
        },
        false
    )
}
