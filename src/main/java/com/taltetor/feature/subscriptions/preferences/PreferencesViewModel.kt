/*
 * Holds a user's protein choices for a subscription as observable state, loads them when created,
 * and pushes each toggle back to the server. Loading uses preferences the service already has when
 * it reports any; otherwise it asks the service to fetch them for the current member, then reads
 * the protein list back. Screens observe the three state flows and call togglePreference, which
 * changes local state first and then sends the whole set.
 */
package com.taltetor.feature.subscriptions.preferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltetor.api.TaltetorAPI
import com.taltetor.datasource.network.async.ServerlessService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PreferencesViewModel : ViewModel() {

    private val serverlessService = ServerlessService()

    /**
     * Starts with every protein unselected, per the data class defaults, until a load replaces it.
     */
    private val _proteinPreferences = MutableStateFlow(ProteinPreferences())
    val proteinPreferences = _proteinPreferences.asStateFlow()

    /**
     * Starts true because init launches a load at once; it turns false after local or fetched
     * preferences are applied, or after a fetch error.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()

    /**
     * Stays true unless the remote fetch reports an error; a later successful apply sets it back
     * to true.
     */
    private val _hasPreferences = MutableStateFlow(true)
    val hasPreferences = _hasPreferences.asStateFlow()

    init {
        getPreferences()
    }

    private fun getPreferences() {
        viewModelScope.launch {
            _isLoading.value = true
            // When the service already has preferences, the network request is skipped and the
            // stored list is applied directly.
            if (serverlessService.userHasPreferences()) {
                val proteinPreferences = serverlessService.getLocalPreferences()
                setPreferencesFromService(proteinPreferences)
                _isLoading.value = false
            } else {
                serverlessService.getPreferences(
                    TaltetorAPI.getMemberId(),
                    object : ServerlessService.ResponseCallback<List<Map<String, String>>> {
                        // The delivered list is not used; the preferences are read again through
                        // getProteinPreferences in a new coroutine, which also clears the loading
                        // flag.
                        override fun onSuccess(result: List<Map<String, String>>) {
                            loadPreferencesFromService()
                        }

                        // On failure the screen gets no preferences and loading ends, leaving
                        // proteinPreferences at its previous value.
                        override fun onError(error: String) {
                            _hasPreferences.value = false
                            _isLoading.value = false
                        }
                    },
                )
            }
        }
    }

    private fun loadPreferencesFromService() {
        viewModelScope.launch {
            val proteinPreferences = serverlessService.getProteinPreferences()
            setPreferencesFromService(proteinPreferences)
            _isLoading.value = false
        }
    }

    /**
     * Maps a list of key/value entries to the six flags: a protein is false only when its first
     * entry with that key has the value "exclude". A null list, a missing key or any other value
     * gives true, so [{key: beef, value: exclude}] yields beef false and the other five true.
     */
    private fun setPreferencesFromService(preferences: List<Map<String, String>>?) {
        _proteinPreferences.update {
            val excluded = "exclude"

            // A protein counts as selected unless the service marks it as excluded
            proteinPreferences.value.copy(
                chicken = { -> preferences?.firstOrNull { it["key"] == "chicken" }?.get("value") != excluded }.invoke(),
                beef = { -> preferences?.firstOrNull { it["key"] == "beef" }?.get("value") != excluded }.invoke(),
                pork = { -> preferences?.firstOrNull { it["key"] == "pork" }?.get("value") != excluded }.invoke(),
                fish = { -> preferences?.firstOrNull { it["key"] == "fish" }?.get("value") != excluded }.invoke(),
                shellfish = { -> preferences?.firstOrNull { it["key"] == "shellfish" }?.get("value") != excluded }.invoke(),
                turkey = { -> preferences?.firstOrNull { it["key"] == "turkey" }?.get("value") != excluded }.invoke(),
            )
        }
        _hasPreferences.value = true
    }

    /**
     * Sends all six current flags, not only the changed one; both callbacks are empty, so the
     * local state stays as toggled whatever the server answers.
     */
    private fun updateRemotePreferences() {
        viewModelScope.launch {
            serverlessService.setProteinPreferences(
                _proteinPreferences.value.chicken,
                _proteinPreferences.value.beef,
                _proteinPreferences.value.pork,
                _proteinPreferences.value.fish,
                _proteinPreferences.value.shellfish,
                _proteinPreferences.value.turkey,
                object : ServerlessService.ResponseCallback<String> {
                    override fun onSuccess(result: String) {
                    }

                    override fun onError(error: String) {
                    }
                },
            )
        }
    }

    /**
     * Builds a comma-separated label of the selected proteins in a fixed order; with chicken and
     * fish selected it returns "Chicken, Fish", and with none it returns an empty string.
     */
    fun getProteinPreferencesInASingleString(): String {
        val selectedProteins = mutableListOf<String>()

        listOf(
            "Chicken" to proteinPreferences.value.chicken,
            "Beef" to proteinPreferences.value.beef,
            "Pork" to proteinPreferences.value.pork,
            "Fish" to proteinPreferences.value.fish,
            "Shellfish" to proteinPreferences.value.shellfish,
            "Turkey" to proteinPreferences.value.turkey,
        ).forEach { (protein, isSelected) ->
            if (isSelected) selectedProteins.add(protein)
        }

        return selectedProteins.joinToString(", ")
    }

    fun hasAnyProteinPreference(): Boolean {
        return proteinPreferences.value.let {
            it.chicken || it.beef || it.pork || it.fish || it.shellfish || it.turkey
        }
    }

    /**
     * Flips only the flag whose lowercase name equals protein exactly; any other string, such as
     * "Chicken", changes nothing but still triggers the remote update.
     */
    fun togglePreference(protein: String) {
        _proteinPreferences.update {
            proteinPreferences.value.copy(
                chicken = when (protein) {
                    "chicken" -> {
                        !proteinPreferences.value.chicken
                    }

                    else -> {
                        proteinPreferences.value.chicken
                    }
                },
                beef = when (protein) {
                    "beef" -> {
                        !proteinPreferences.value.beef
                    }

                    else -> {
                        proteinPreferences.value.beef
                    }
                },
                pork = when (protein) {
                    "pork" -> {
                        !proteinPreferences.value.pork
                    }

                    else -> {
                        proteinPreferences.value.pork
                    }
                },
                fish = when (protein) {
                    "fish" -> {
                        !proteinPreferences.value.fish
                    }

                    else -> {
                        proteinPreferences.value.fish
                    }
                },
                shellfish = when (protein) {
                    "shellfish" -> {
                        !proteinPreferences.value.shellfish
                    }

                    else -> {
                        proteinPreferences.value.shellfish
                    }
                },
                turkey = when (protein) {
                    "turkey" -> {
                        !proteinPreferences.value.turkey
                    }

                    else -> {
                        proteinPreferences.value.turkey
                    }
                },
            )
        }
        // Runs after the update so the request carries the flipped value.
        updateRemotePreferences()
    }
}
