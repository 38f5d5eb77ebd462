/*
 * Declares the user operations of the data layer: migration status, user details and a
 * username/password refresh, each returned as a Flow of result wrappers.
 */
package com.dorvatia.recipeboxsdk.data.repositories.user

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaAuthResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.models.user.MigrationStatus
import com.dorvatia.recipeboxsdk.data.models.user.User

import kotlinx.coroutines.flow.Flow

interface UserServiceRepo {
    suspend fun getMigrationStatus(): Flow<DorvaTiaResult<MigrationStatus>>
    suspend fun getUserInformation(): Flow<DorvaTiaResult<User>>
    suspend fun refreshUser(username: String, password: String): Flow<DorvaTiaAuthResult>
}
