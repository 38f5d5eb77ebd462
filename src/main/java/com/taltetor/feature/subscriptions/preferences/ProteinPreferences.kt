/*
 * Six protein flags, all false by default, recording which proteins a subscriber selected.
 */
package com.taltetor.feature.subscriptions.preferences

data class ProteinPreferences(
    val chicken: Boolean = false,
    val beef: Boolean = false,
    val pork: Boolean = false,
    val fish: Boolean = false,
    val shellfish: Boolean = false,
    val turkey: Boolean = false,
)
