/*
 * Wraps the SDK user service for the UI. Each suspend method collects its service flow in the
 * caller's coroutine and logs results, while init starts a polling-flag collector tied to
 * viewModelScope.
 */
package com.dorvatia.recipeboxsdk.presentation.authentication

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorvatia.recipeboxsdk.DorvaTiaSDK

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AuthenticationViewModel(private val userService: DorvaTiaSDK.UserService, private val dorvaTiaSDK: DorvaTiaSDK) : ViewModel() {
  private val _testRecipeId = MutableStateFlow("")

  init {
    viewModelScope.launch{
      // Polling updates are read but not acted upon
      dorvaTiaSDK.pollingFlag.collect { pollingData ->
        pollingData.status
        pollingData.lastResult?.data
      }
    }
  }


  suspend fun getUserInformation() {
    // Null results are skipped, and the caller stays suspended until this flow completes.
    userService.getUserInformation().collect { result ->

      if (result != null) {
        Log.d("DorvaTiaSDK", "User Information Result ${result}");
      }
    }
  }

  suspend fun logout() {
    // Emissions are discarded; collecting only drives the logout flow to completion.
    userService.logout().collect { }
  }

  suspend fun refreshUser() {
    userService.refreshUser().collect { result ->
      Log.d("DorvaTiaSDK", "Token Result ${result}");

    }
  }

}
