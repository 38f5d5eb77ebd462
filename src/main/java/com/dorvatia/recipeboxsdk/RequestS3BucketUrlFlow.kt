/*
 * Requests S3 bucket URLs for the given editable recipe and emits the URL list of each successful
 * result into this collector.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.S3Url
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<List<S3Url>>.requestS3BucketUrlFlow(recipe: EditableRecipe) {
    DorvaTiaSDK.RecipeService.recipeService.requestS3BucketURL(recipe)
        .collect(RequestS3BucketUrlCollector(this))
}
