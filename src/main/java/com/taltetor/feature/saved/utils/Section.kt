package com.taltetor.feature.saved.utils

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Language
import androidx.compose.ui.graphics.vector.ImageVector
import com.taltetor.R

/**
 * The sections of the Saved screen, one per recipe-box entry type: title, the empty section's
 * icon, text and button (null: no button), and the name analytics report for it.
 */
enum class Section(
    val titleRes: Int,
    val emptyIcon: ImageVector,
    val emptyDescrRes: Int,
    val emptyBtnRes: Int?,
    val analyticName: String
) {
    RECIPES_TALTETOR(
        R.string.saved_from_taltetor_title,
        Icons.Filled.Favorite,
        R.string.saved_from_taltetor_descr,
        null,
        "taltetor"
    ),
    RECIPES_PERSONAL(
        R.string.personal_recipes_title,
        Icons.Filled.Edit,
        R.string.personal_recipes_descr,
        R.string.btn_personal_recipes_add_first,
        "personal"
    ),
    RECIPES_WEB(
        R.string.saved_from_web_title,
        Icons.Filled.Language,
        R.string.saved_from_web_descr,
        R.string.btn_saved_from_web_save_first,
        "web"
    )
}
