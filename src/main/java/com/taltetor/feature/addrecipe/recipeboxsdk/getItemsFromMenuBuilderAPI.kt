package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fetches items from the MenuBuilder API for an talteTor meal.
 */
internal suspend fun getItemsFromMenuBuilderAPI(meal: Meal): ArrayList<Item> {
  val items = ArrayList<Item>()

  // Any exception other than cancellation is only printed; the caller then gets the items added before it, possibly an
  // empty list.
  try {
    val awsMealLoadServiceImpl = DorvaTiaSDKEntryPoint.awsMealLoadServiceImpl
    val response = awsMealLoadServiceImpl.forceMealLoad(meal.menuId.toString(), meal.id.toString())

    if (response != null) {
      response.items?.forEach { dorvaTiaItem ->
        dorvaTiaItem.let {
          // Items without an id are skipped.
          if (it.id != null) {
            // Convert DorvaTia item to talteTor item
            val taltetorItem = DorvaTiaSDKEntryPoint.convertToItem(meal, it)
            items.add(taltetorItem)
          }
        }
      }
    }
  } catch (e: Exception) {
    if (e is CancellationException) throw e
    e.printStackTrace()
  }

  return items
}
