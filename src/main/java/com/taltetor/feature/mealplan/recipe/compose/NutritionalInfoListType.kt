/*
 * Captures the generic list type so Gson can deserialize NutritionalInfo lists.
 */
package com.taltetor.feature.mealplan.recipe.compose

import com.taltetor.datasource.model.NutritionalInfo
import com.google.gson.reflect.TypeToken

private class NutritionalInfoListType : TypeToken<ArrayList<NutritionalInfo>>() {}
