/*
 * Exposes the user service's migration-status call as a suspending top-level function.
 */
package com.dorvatia.recipeboxsdk

suspend fun refreshUserFlowResult() = DorvaTiaSDK.UserService.getMigrationStatus()
