package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse

/**
 * Main job to get meal information from MenuBuilder API.
 */
private suspend fun mealInformationJob(
    validMenuId: String, validMealId: Int
): MetadataResponse? {
    // Exceptions from forceMealLoad reach the caller, unlike getItemsFromMenuBuilderAPI, which
    // swallows them.
    val awsMealLoadServiceImpl = DorvaTiaSDKEntryPoint.awsMealLoadServiceImpl
    return awsMealLoadServiceImpl.forceMealLoad(validMenuId, validMealId.toString())

}
