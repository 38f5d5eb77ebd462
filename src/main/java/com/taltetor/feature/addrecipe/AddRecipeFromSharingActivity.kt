/*
 * Takes a plain-text share intent and, when the shared text is a valid URL, refreshes the recipe
 * SDK's authentication on an IO coroutine and asks the view model to save that URL. The activity
 * finishes when the view model publishes a result or a caught exception occurs. It also finishes
 * right away when the intent or its text does not qualify.
 */
package com.taltetor.feature.addrecipe

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.taltetor.api.TaltetorAPI
import com.taltetor.databinding.ActivityAddRecipeFromSharingBinding
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.feature.addrecipe.utils.isValidUrl
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddRecipeFromSharingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAddRecipeFromSharingBinding
    /**
     * Assigned in onCreate before setupObservers runs; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var viewModel: AddRecipeFromSharingViewModel

    private fun setupObservers() {
        // Any emission, including null, closes the screen; the response itself is never inspected.
        viewModel.resultLiveData.observe(this) { response: URLImportingResponse? ->
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddRecipeFromSharingBinding.inflate(layoutInflater)

        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[AddRecipeFromSharingViewModel::class.java]
        // Must follow the viewModel assignment above, since the observer reads that field.
        setupObservers()

        // Send Intent Expected Format:
        // action: android.intent.action.SEND
        // type: "text/plain"
        // extra text: URL

        val errorMsg: String = if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {
            // Get the URL from the intent's extras.
            intent.getStringExtra(Intent.EXTRA_TEXT)?.takeIf { it.isValidUrl() }?.let { sharedUrl ->
                try {
                    // Work runs on the IO dispatcher; the URL is saved only inside the
                    // isAuthenticated callback, so a refresh that never calls it leaves the
                    // activity open.
                    DorvaTiaSDKEntryPoint.mainThreadCoroutineScope.launch(Dispatchers.IO) {
                        try {
                        DorvaTiaSDKEntryPoint.refreshAuthentication(
                            this@AddRecipeFromSharingActivity,
                            TaltetorAPI.getSession().user.memberId.toString(),
                            isAuthenticated = {
                                viewModel.saveUrl(sharedUrl)
                                Log.d(TAG, "Adding shared URL: $sharedUrl")
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // finish is posted to the UI thread because this catch runs on the IO
                            // coroutine.
                            runOnUiThread { finish() }
                        }
                    }
                } catch (e: Exception) {
                    // Catches only failures while launching the coroutine; errors inside it are
                    // handled by the inner catch.
                    e.printStackTrace()
                    finish()
                }
                // No error: skip the error handling below
                return
            }
            "Shared text is no URL. Skipping"
        } else {
            "Invalid Intent content - intent.action: ${intent.action} (expected: ${Intent.ACTION_SEND}), intent.type: ${intent.type} (expected: \"text/plain\")"

        }

        // Reached for a non-SEND or non-plain-text intent or a text that is no URL; the activity
        // closes without showing anything.
        Log.d(TAG, "Error: $errorMsg")
        finish()
    }

    companion object {
        private const val TAG = "AddRecipeFromSharingActivity"
    }
}
