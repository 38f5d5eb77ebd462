package com.taltetor.feature.addrecipe.utils

fun String.isValidInt(): Int? = takeIf { it.isNotBlank() && it.isNotEmpty() }?.toIntOrNull()

fun String.isValidUrl(): Boolean {
    val urlRegex = "^(https?://)?([a-zA-Z0-9.-]+(\\.[a-zA-Z]{2,})+)(/[^\\s]*)?$".toRegex()
    return urlRegex.matches(this)
}

/**
 * Keeps only digits before parsing: "about 45 min" gives 45. Text with no digits, or more than
 * an Int holds, gives null.
 */
fun String.removeNonNumeric(): Int? = replace("[^0-9]".toRegex(), "").toIntOrNull()
