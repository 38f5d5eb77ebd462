/*
 * Runs session start, preference, plan, menu and meal loading and a recipe refresh in
 * viewModelScope coroutines, and reports each through one MutableStateFlow that the UI observes as
 * LiveData. Every public method takes the same path: it publishes a loading state of its own
 * BaseViewModelUiState subtype, awaits the matching use case, then replaces that state with a
 * success or error variant. All methods write the same flow, so observers only ever see whichever
 * operation wrote last. An earlier operation's result is lost once another call publishes its own
 * loading state.
 */
package com.taltetor.cache_refactor.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.taltetor.api.Session
import com.taltetor.cache_refactor.domain.usecase.GetPreferencesUseCase
import com.taltetor.cache_refactor.domain.usecase.LoadMealsUseCase
import com.taltetor.cache_refactor.domain.usecase.LoadMenusUseCase
import com.taltetor.cache_refactor.domain.usecase.LoadPlansUseCase
import com.taltetor.cache_refactor.domain.usecase.StartSessionUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.HardRefreshRecipesUseCase
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import com.taltetor.gui.controls.MessageUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Base ViewModel that starts the session and loads preferences, plans, menus, meals and recipes,
 * exposing the progress of each as UI state.
 */
open class BaseViewModel(
    private val startSessionUseCase: StartSessionUseCase,
    private val getPreferencesUseCase: GetPreferencesUseCase,
    private val loadPlansUseCase: LoadPlansUseCase,
    private val loadMenusUseCase: LoadMenusUseCase,
    private val loadMealsUseCase: LoadMealsUseCase,
    private val hardRefreshRecipesUseCase: HardRefreshRecipesUseCase,
) : ViewModel() {

    // Internal mutable state
    private val _uiState = MutableStateFlow<BaseViewModelUiState>(BaseViewModelUiState.Initial)

    // Public immutable state exposed to the UI
    val uiState: LiveData<BaseViewModelUiState> = _uiState.asLiveData()

    /**
     * Preferences are only reported as loaded or failed; no preference data is placed in
     * GetPreferencesState.
     */
    fun getPreferences() {
        // Launched without a dispatcher argument, so it runs on viewModelScope's own dispatcher,
        // the main thread on Android, and is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Update UI to loading state
            _uiState.value = BaseViewModelUiState.GetPreferences(
                GetPreferencesState(
                    isLoading = true,
                )
            )

            // Failures arrive two ways: as a failed Result, handled by onFailure, or as an
            // exception thrown by the use case, handled by the catch below. Both end in the same
            // error state.
            try {
                val result = getPreferencesUseCase()
                // Example: Result.failure(IOException("timeout")) ends as GetPreferences(isLoading
                // = false, error = "timeout"), while a failure whose message is null ends with
                // error = "Unknown error occurred".
                result.onSuccess {
                    _uiState.value = BaseViewModelUiState.GetPreferences(
                        GetPreferencesState(
                            isLoading = false,
                            isSuccess = true
                        )
                    )
                }.onFailure { e ->
                    _uiState.value = BaseViewModelUiState.GetPreferences(
                        GetPreferencesState(
                            isLoading = false,
                            error = e.message ?: "Unknown error occurred"
                        )
                    )
                }
            } catch (e: Exception) {
                _uiState.value = BaseViewModelUiState.GetPreferences(
                    GetPreferencesState(
                        isLoading = false,
                        error = e.message ?: "Unknown error occurred"
                    )
                )
            }
        }
    }

    fun hardRefreshRecipes() {
        // Runs on Dispatchers.IO; assigning MutableStateFlow.value is thread-safe, so the state
        // can be written from that background thread.
        viewModelScope.launch(Dispatchers.IO) {
            // The loading state is published before the use case is awaited, so observers see
            // isLoading = true first.
            _uiState.value = BaseViewModelUiState.HardRefreshRecipes(
                HardRefreshRecipesState(
                    isLoading = true,
                )
            )
            try {
                val result = hardRefreshRecipesUseCase()
                // The success value is discarded; only isSuccess = true is published.
                result.onSuccess {
                    _uiState.value = BaseViewModelUiState.HardRefreshRecipes(
                        HardRefreshRecipesState(
                            isLoading = false,
                            isSuccess = true,
                        )
                    )
                }.onFailure {
                    _uiState.value = BaseViewModelUiState.HardRefreshRecipes(
                        HardRefreshRecipesState(
                            isLoading = false,
                            error = it.message ?: "Unknown error occurred",
                        )
                    )
                }
            } catch (e: Exception) {
                _uiState.value = BaseViewModelUiState.HardRefreshRecipes(
                    HardRefreshRecipesState(
                        isLoading = false,
                        error = e.message ?: "Unknown error occurred",
                    )
                )
            }
        }
    }

    /**
     * A newer call replaces the state of an older one, and if two calls overlap, the one that
     * finishes last decides what the UI sees.
     */
    fun loadMeals(plan: Plan, menu: Menu) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = BaseViewModelUiState.LoadMeals(
                LoadMealsState(
                    isLoading = true,
                )
            )
            try {
                val result = loadMealsUseCase(plan, menu)
                // result.getOrThrow() inside onSuccess cannot throw, because the block runs only
                // for a successful Result; it returns the same value the lambda receives.
                result.onSuccess {
                    _uiState.value = BaseViewModelUiState.LoadMeals(
                        LoadMealsState(
                            isLoading = false,
                            isSuccess = true,
                            meals = result.getOrThrow(),
                        )
                    )
                }.onFailure {
                    _uiState.value = BaseViewModelUiState.LoadMeals(
                        LoadMealsState(
                            isLoading = false,
                            error = it.message ?: "Unknown error occurred",
                        )
                    )
                }
            } catch (e: Exception) {
                _uiState.value = BaseViewModelUiState.LoadMeals(
                    LoadMealsState(
                        isLoading = false,
                        error = e.message ?: "Unknown error occurred",
                    )
                )
            }
        }
    }

    /**
     * Same shape as loadMeals: the plans list goes straight to the use case, and the menus from a
     * successful Result are stored in LoadMenusState.
     */
    fun loadMenus(plans: ArrayList<Plan>) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = BaseViewModelUiState.LoadMenus(
                LoadMenusState(
                    isLoading = true,
                )
            )
            try {
                val result = loadMenusUseCase(plans)
                result.onSuccess {
                    _uiState.value = BaseViewModelUiState.LoadMenus(
                        LoadMenusState(
                            isLoading = false,
                            isSuccess = true,
                            menus = result.getOrThrow(),
                        )
                    )
                }.onFailure {
                    _uiState.value = BaseViewModelUiState.LoadMenus(
                        LoadMenusState(
                            isLoading = false,
                            error = it.message ?: "Unknown error occurred",
                        )
                    )
                }
            } catch (e: Exception) {
                // Exceptions thrown outside the Result use the same fallback text as failed
                // Results, so the UI cannot tell the two apart.
                _uiState.value = BaseViewModelUiState.LoadMenus(
                    LoadMenusState(
                        isLoading = false,
                        error = e.message ?: "Unknown error occurred",
                    )
                )
            }
        }
    }

    /**
     * Unlike loadMenus and loadMeals, this is launched without Dispatchers.IO, so the use case is
     * called from viewModelScope's own dispatcher.
     */
    fun loadPlans() {
        viewModelScope.launch {
            _uiState.value = BaseViewModelUiState.LoadPlans(
                LoadPlansState(
                    isLoading = true,
                )
            )
            try {
                val result = loadPlansUseCase()
                // The loaded plans are carried in LoadPlansState, so the UI reads them from the
                // success state.
                result.onSuccess { plans ->
                    _uiState.value = BaseViewModelUiState.LoadPlans(
                        LoadPlansState(
                            isLoading = false,
                            isSuccess = true,
                            plans = plans,
                        )
                    )
                }.onFailure { e ->
                    _uiState.value = BaseViewModelUiState.LoadPlans(
                        LoadPlansState(
                            isLoading = false,
                            error = e.message ?: "Unknown error occurred",
                        )
                    )
                }
            } catch (e: Exception) {
                _uiState.value = BaseViewModelUiState.LoadPlans(
                    LoadPlansState(
                        isLoading = false,
                        error = e.message ?: "Unknown error occurred",
                    )
                )
            }
        }
    }

    /**
     * session may be null; it, forceUpdate and messageUpdater pass unchanged to the use case.
     */
    fun startSession(
        session: Session?,
        forceUpdate: Boolean,
        messageUpdater: MessageUpdater,
    ) {
        viewModelScope.launch {
            // Update UI to loading state
            _uiState.value = BaseViewModelUiState.StartSession(
                StartSessionState(
                    isLoading = true,
                )
            )

            // There is no try/catch around this call, unlike the other methods, so only failures
            // carried inside the returned Result become an error state here.
            val result = startSessionUseCase(session, forceUpdate, messageUpdater)
            // A Result is either a success or a failure, so exactly one of this branch and the
            // exceptionOrNull block below writes the final state.
            if (result.isSuccess) {
                // getOrThrow returns the session value here, because isSuccess was just checked.
                val data = result.getOrThrow()
                // Update with success state
                _uiState.value = BaseViewModelUiState.StartSession(
                    StartSessionState(
                        isLoading = false,
                        isSuccess = true,
                        session = data,
                    )
                )
            }

            result.exceptionOrNull()?.let { e ->
                // Update with error state
                _uiState.value = BaseViewModelUiState.StartSession(
                    StartSessionState(
                        isLoading = false,
                        error = e.message ?: "Unknown error occurred"
                    )
                )
            }
        }
    }
}
