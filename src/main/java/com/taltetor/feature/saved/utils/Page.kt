/*
 * Lists the saved-recipe pages; each recipe page carries its matching Section, while MAIN leaves
 * section null.
 */
package com.taltetor.feature.saved.utils

enum class Page(val section: Section? = null) {
    MAIN,
    RECIPES_TALTETOR(section = Section.RECIPES_TALTETOR),
    RECIPES_PERSONAL(section = Section.RECIPES_PERSONAL),
    RECIPES_WEB(section = Section.RECIPES_WEB)
}
