package com.taltetor.feature.mealplan.recipe.compose

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.FavoritesAPI
import com.taltetor.api.SavedMealsAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.feature.mealplan.recipe.AdvertisementAdapter
import com.taltetor.gui.layout.MainLayoutActivity
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import kotlinx.coroutines.launch

/**
 * Fragment that displays details for a recipe.
 */
class RecipeDetailsScreenFragment : Fragment(), FavoritesAPI.Callback, MainLayoutActivity.RecipeDetailFragmentAction {

  private var meal: Meal? = null

  var mainRecipe: Recipe? = null
  private var sideRecipe: Recipe? = null

  private var isFavorite = false
  private var isInShoppingList = false
  private var hasNutritionalInfo = false
  private var isSingleDishNutritionalInfo = true

  // Advertisement properties
  private var advertisements = arrayListOf<Advertisement>()
  private var advertisementAdapter: AdvertisementAdapter? = null

  // ViewModel
  private lateinit var viewModel: RecipeDetailsViewModel

  private var isAddingToDorvaTia: Boolean = false

  private fun setupAdBuilder(advertisements: ArrayList<Advertisement>?) {
    android.util.Log.d("DorvaTiaSDK_ADS", "setupAdBuilder() called with ${advertisements?.size ?: 0} advertisements")

    val ads = advertisements
    // A null or empty list leaves earlier advertisements and the adapter unchanged.
    if (ads != null && ads.isNotEmpty()) {
      android.util.Log.d("DorvaTiaSDK_ADS", "setupAdBuilder() processing ${ads.size} advertisements")

      // Copied so later changes to the caller's list do not reach the stored ads.
      val newAds = arrayListOf<Advertisement>()
      ads.forEachIndexed { index, advertisement ->
        android.util.Log.d(
          "DorvaTiaSDK_ADS",
          "Processing ad: productName='${advertisement.productName}', items=${advertisement.items.size}"
        )
        newAds.add(advertisement)
      }

      this.advertisements = newAds
      android.util.Log.d("DorvaTiaSDK_ADS", "Stored ${this.advertisements.size} advertisements in fragment")

      // An adapter failure is only logged. The ViewModel still receives the ads and the UI state
      // still refreshes.
      try {
        advertisementAdapter = AdvertisementAdapter(requireActivity(), newAds, meal)
        android.util.Log.d("DorvaTiaSDK_ADS", "Created AdvertisementAdapter successfully")
      } catch (e: Exception) {
        android.util.Log.e("DorvaTiaSDK_ADS", "ERROR creating AdvertisementAdapter: ${e.message}", e)
      }

      // Load advertisements into ViewModel
      viewLifecycleOwner.lifecycleScope.launch { viewModel.loadAdvertisements(newAds, this@RecipeDetailsScreenFragment) }

      android.util.Log.d("DorvaTiaSDK_ADS", "Calling updateUIState() with ${this.advertisements.size} advertisements")
      updateUIState()
      android.util.Log.d("DorvaTiaSDK_ADS", "setupAdBuilder() completed")
    } else {
      android.util.Log.d("DorvaTiaSDK_ADS", "setupAdBuilder() EARLY RETURN - advertisements null or empty")
    }
  }

  private val dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint

  private fun toggleAsFavorite() {

    // The lookup completes off the main thread, so all state changes happen inside runOnUiThread.
    // If the activity is gone by then, the tap has no effect. A failed lookup gives a null result
    // and takes the add path.
    val customMealForRecipeFuture = SavedMealsAPI.getCustomMealForRecipe(mainRecipe)
    customMealForRecipeFuture.whenCompleteAsync { customMealForRecipe, exc ->
      activity?.runOnUiThread {
        // A custom meal already saved for this recipe means it is in the recipe box, so the user
        // is asked to confirm removal instead of toggling.
        if (mainRecipe != null && customMealForRecipe != null) {
          isAddingToDorvaTia = false
          viewModel.showRemoveFromDorvaTiaConfirmation()
        } else {
          // Toggle favorite status
          meal?.let {
            // Captured at tap time so the save callback sees the shopping-list state from before
            // the save.
            val shoppingList: Boolean = isInShoppingList
            commitPrecacheCheck(it.id)

            isAddingToDorvaTia = true
            // Set before the API call so the UI updates at once rather than waiting for the
            // favorite round trip.
            isFavorite = true
            updateUIState()
            FavoritesAPI.toogleAsFavorite(requireActivity(), it, this)
            dorvaTiaSDKEntrypoint.saveRecipe(it, requireActivity()) { result ->
              Log.d("RecipeDetailsScreenFragment", "DorvaTiaSDK saveRecipe result: $result")
              if (shoppingList) {
                // requireActivity throws IllegalStateException if the fragment was detached before
                // the save finished. Both catches only log.
                try {
                  requireActivity().runOnUiThread {
                    // Update shopping list status after adding to recipe box
                    checkIfMealInShoppingList()
                  }
                } catch (e: IllegalStateException) {
                  // Fragment was closed before the UI thread completed
                  Log.e("RecipeDetailsScreenFragment", "The fragment was closed before the UI thread completed", e)
                } catch (t: Exception) {
                  Log.e("RecipeDetailsScreenFragment", "Error checking if meal is in shopping list", t)
                }
              }
            }
          }
        }
      }
    }
  }

  private fun trackCookModeViewed() {
    meal?.let { AnalyticsAPI.trackCookModeViewed(it) }
  }

  private fun trackRecipePrinted() {
    meal?.let {
      val properties = Properties()
      properties.putValue("recipeTitle", it.mainRecipeTitle)
      properties.putValue("mealId", it.id.toString())
      properties.putValue("sideTitle", it.sideRecipeTitle)
      properties.putValue("planTitle", it.planTitleWithoutSize)
      Analytics.with(TaltetorAPI.getApplicationContext()).track("recipe_printed", properties)
    }
  }

  private fun trackRecipeViewed() {
    meal?.let {
      val plan: Plan? = TaltetorAPI.getSession().getPlan(it.planId)
      // With no session plan for this meal, a plain Segment event carries the same meal fields.
      if (plan != null) {
        AnalyticsAPI.trackMealViewed(it, plan)
      } else {
        val properties = Properties()
        properties.putValue("recipeTitle", it.mainRecipeTitle)
        properties.putValue("mealId", it.id.toString())
        properties.putValue("sideTitle", it.sideRecipeTitle)
        properties.putValue("planTitle", it.planTitleWithoutSize)
        Analytics.with(TaltetorAPI.getApplicationContext()).track("[App] Viewed Meal", properties)
      }
    }
  }

  private fun updateAdvertisementItems() {
    if (advertisements.isNotEmpty()) {
      // A null meal counts as not in the current shopping list.
      val isInCurrentShoppingList = meal?.isInCurrentShoppingList == true
      for (advertisement in advertisements) {
        for (item in advertisement.items) {
          if (item.adId <= 0) {
            // Items without a positive id get one from the two name hashes, e.g. "a" and "b" give
            // 97 + 98 = 195. The sum can wrap around Int, so the result is not guaranteed positive
            // or unique.
            item.adId = advertisement.productName.hashCode() + item.name.hashCode()
          }

          isItemInShoppingList(item)
          if (isInCurrentShoppingList && advertisement.isAutoAdded) {}
        }
      }

      // A new list instance replaces the old one. The items inside are the same objects.
      advertisements = ArrayList(advertisements)
      ShoppingListAPI.setShoppingListUpdated(true)
      advertisementAdapter?.notifyDataSetChanged()
    }
  }

  private fun updateNutritionalInfo() {
    val title: String? = mainRecipe?.title
    Log.d(
      "RecipeDetailsScreenFragment",
      "Starting updateNutritionalInfo: mainRecipe=$title, hasNutritionalInfo=${mainRecipe?.nutritionalInfo != null}"
    )

    mainRecipe?.let { recipe ->
      if (recipe.nutritionalInfo?.isEmpty() != false) {
        Log.d("RecipeDetailsScreenFragment", "Recipe has no nutritional info data")
        hasNutritionalInfo = false
        updateUIState()
        return@let
      }

      try {
        val mNutritionalInfo: ArrayList<NutritionalInfo> = getArrayList(recipe.nutritionalInfo)
        val mNutritionalInfoside = ArrayList<NutritionalInfo>()

        Log.d("RecipeDetailsScreenFragment", "Parsed ${mNutritionalInfo.size} main nutritional info items")

        mNutritionalInfo.forEach { nutritionalInfo: NutritionalInfo? ->
          nutritionalInfo?.let { info ->
            if (info.unit == null) info.unit = ""
            if (info.nameWithoutUnit == null) info.nameWithoutUnit = ""
            if (info.getmName() == null || info.getmName().isEmpty()) {
              // For example, nameWithoutUnit "Protein" and unit "g" give "Protein (g)". With no
              // unit, the bare name is used.
              info.setmName(
                if (info.unit != null && info.unit!!.isNotEmpty()) info.nameWithoutUnit + " (" + info.unit + ")"
                else info.nameWithoutUnit
              )
              Log.d("RecipeDetailsScreenFragment", "Set mName to: ${info.getmName()} from nameWithoutUnit: ${info.nameWithoutUnit}, unit: ${info.unit}")
            }
            if (info.value == null) info.value = 0.0f
            if (info.sideValue == null) info.sideValue = 0.0f
            if (info.order == null) info.order = 0
          }
        }

        var isSingleDishNutItems = true
        if (sideRecipe != null && sideRecipe!!.nutritionalInfo != null) {
          if (sideRecipe!!.nutritionalInfo.isNotEmpty()) {
            isSingleDishNutItems = false
            val tmpNutritionalInfoside: ArrayList<NutritionalInfo> =
              getArrayList(sideRecipe!!.nutritionalInfo)
            
            Log.d("RecipeDetailsScreenFragment", "Parsed ${tmpNutritionalInfoside.size} side nutritional info items")
            
            tmpNutritionalInfoside.forEach { nutritionalInfo: NutritionalInfo? ->
              nutritionalInfo?.let { info ->
                if (info.unit == null) info.unit = ""
                if (info.nameWithoutUnit == null) info.nameWithoutUnit = ""
                if (info.value == null) info.value = 0.0f
                if (info.order == null) info.order = 0
                if (info.getmName() == null || info.getmName().isEmpty()) {
                  info.setmName(
                    if (info.unit != null && info.unit!!.isNotEmpty()) info.nameWithoutUnit + " (" + info.unit + ")"
                    else info.nameWithoutUnit
                  )
                }
              }
            }

            // Side values are paired with main rows by position. Main rows beyond the side list
            // keep sideValue 0. Extra side rows are dropped. The main row's order is replaced by
            // the side row's order.
            for (position in mNutritionalInfo.indices) {
              if (position < tmpNutritionalInfoside.size) {
                mNutritionalInfo[position].order = tmpNutritionalInfoside[position].order ?: 0
                mNutritionalInfo[position].sideValue = tmpNutritionalInfoside[position].value ?: 0.0f
              }
            }

            // Create Servings nutritional info
            mNutritionalInfo.add(
              0,
              NutritionalInfo().apply {
                unit = ""
                nameWithoutUnit = ""
                setmName("Servings")
                value = 0.0f
                sideValue = 0.0f
              },
            )
          }
        }

        // Runs after the insert, so the header gets type 0. With a side dish, rows 0 to 3 get
        // types 0, 2, 1, 2. Without one, they get 2, 1, 2, 1.
        for (position in mNutritionalInfo.indices) {
          if (position == 0) {
            mNutritionalInfo[position].setmViewType(if (sideRecipe != null && !isSingleDishNutItems) 0 else 2)
          } else {
            if (sideRecipe != null && !isSingleDishNutItems) {
              mNutritionalInfo[position].setmViewType(if (position % 2 == 0) 1 else 2)
            } else {
              mNutritionalInfo[position].setmViewType(if (position % 2 == 0) 2 else 1)
            }
          }
        }

        Log.d("RecipeDetailsScreenFragment", "Final nutritional info items: ${mNutritionalInfo.size}, isSingleDish: $isSingleDishNutItems")
        // Log first few items for debugging
        mNutritionalInfo.take(3).forEachIndexed { index, item ->
          Log.d("RecipeDetailsScreenFragment", "NutrItem[$index]: name=${item.getmName()}, value=${item.value}, viewType=${item.getmViewType()}")
        }

        nutritionalInfo = mNutritionalInfo
        hasNutritionalInfo = nutritionalInfo.isNotEmpty()
        isSingleDishNutritionalInfo = isSingleDishNutItems

        updateUIState()
      } catch (e: Exception) {
        Log.e("RecipeDetailsScreenFragment", "Error processing nutritional info", e)
        e.printStackTrace()
        // Only the flag is cleared. The previous nutritionalInfo list stays in place.
        hasNutritionalInfo = false
        updateUIState()
      }
    }
  }

  private var nutritionalInfo = arrayListOf<NutritionalInfo>()

}
