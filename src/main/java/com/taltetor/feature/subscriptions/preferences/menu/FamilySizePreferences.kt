/*
 * Counts for each age group, each defaulting to zero.
 */
package com.taltetor.feature.subscriptions.preferences.menu

data class FamilySizePreferences (
  val children: Int = 0,
  val adults: Int = 0,
  val teenagers: Int = 0,
  val infantstoddlers: Int = 0
  )
