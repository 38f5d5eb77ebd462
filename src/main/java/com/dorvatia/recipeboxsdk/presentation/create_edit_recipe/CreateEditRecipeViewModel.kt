/*
 * Backs a create/edit recipe screen by writing each user edit into the SDK-wide editable recipe
 * held by DorvaTiaSDK, then mirroring that recipe into the SavedStateHandle under the recipe
 * nav-arg key. Ingredient and instruction lists are kept twice, in local snapshot lists and in the
 * shared recipe, and the setters keep the two in step. Create, update and image-upload return cold
 * flows, so RecipeService is only called when a caller collects them, and each emits the resulting
 * entity. Most setters change the shared recipe object in place rather than replacing it.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Nutrition
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.NutritionDto
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.NutritionProperty
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.toDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.toRequest
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.navigation.SDKNavArgs
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class CreateEditRecipeViewModel(
    private val recipeService: DorvaTiaSDK.RecipeService,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Built from a default Nutrition converted to its DTO form, this value seeds the
     * selected-nutrition state.
     */
    private val nutritionDto: NutritionDto = Nutrition().toDto()
    private val _selectedNutrition: MutableStateFlow<NutritionDto> = MutableStateFlow(nutritionDto)
    val selectedNutrition: StateFlow<NutritionDto> = _selectedNutrition.asStateFlow()
    /**
     * With no replay or buffer, a name emitted while nothing is collecting is dropped, and emit
     * suspends until current collectors take it.
     */
    val observableRecipe: MutableSharedFlow<EditableRecipeDto> = MutableSharedFlow()
    private val _recipeIngredients: MutableStateFlow<SnapshotStateList<String>> =
        MutableStateFlow(mutableStateListOf())
    private val _recipeInstructions: MutableStateFlow<SnapshotStateList<String>> =
        MutableStateFlow(mutableStateListOf())

    /**
     * The write is launched on viewModelScope, so it is cancelled if the scope is cleared before
     * it runs.
     */
    private fun updateRecipeState(recipe: EditableRecipeDto) {
        viewModelScope.launch {
            savedStateHandle[SDKNavArgs.Recipe.key] = recipe
        }
    }

    /**
     * Resets the SDK recipe and the saved-state copy, writing the saved state directly rather than
     * through updateRecipeState.
     */
    fun clearRecipe() {
        DorvaTiaSDK.setDefaultEditableRecipe()
        savedStateHandle[SDKNavArgs.Recipe.key] = EditableRecipeDto()
    }

    suspend fun createRecipe(): Flow<RecipeEntity> {
        return flow {
            // The id is cleared first so the request built next carries no id left over from a
            // previously edited recipe.
            DorvaTiaSDK.editableRecipe.value._id = null
            recipeService.create(recipe = DorvaTiaSDK._editableRecipe.value.toRequest())
                .collect { result ->
                    if (result != null) {
                        Log.d("DorvaTiaSDK", "Recipe Create Result ${result.data}")
                        emit(result.data)
                    } else {
                        DorvaTiaSDK.setDefaultEditableRecipe()
                    }
                }
        }
    }

    /**
     * The caller keeps the input stream, which is not closed here, and imageDataSize is passed on
     * as the upload's content length.
     */
    suspend fun processRecipeImage(
        recipe: EditableRecipeDto,
        imageDataSize: Long,
        inputStream: InputStream
    ): Flow<DorvaTiaResult<RecipeEntity>> {
        return flow {
            // Runs three calls in order: get a bucket URL for the recipe, upload the stream to its
            // s3URL, then update the recipe with image set to the bucket's url.
            recipeService.requestS3BucketURL(recipe.toRequest()).collect { recipeBucketResult ->
                recipeService.uploadImage(
                    recipeBucketResult.first().s3URL.toString(),
                    contentLength = imageDataSize,
                    inputStream = inputStream
                ).collect {
                    // This update runs for each upload emission, whatever that emission holds, and
                    // every update result is passed on unchanged.
                    recipeService.update(
                        recipe.copy(image = recipeBucketResult.first().url.toString()).toRequest()
                    ).collect {
                        emit(it)
                        Log.d("DorvaTiaSDK", "Recipe Create Bucket Result $recipeBucketResult")
                    }
                }
            }
        }
    }

    fun setNutritionProperty(property: NutritionProperty, value: String) {
        // When the recipe has no nutrition a fresh DTO is filled in; otherwise the existing DTO is
        // changed in place.
        val n = DorvaTiaSDK.editableRecipe.value.nutrition ?: NutritionDto()
        when (property) {
            is NutritionProperty.Calories -> n.calories = value
            is NutritionProperty.Carbohydrates -> n.carbohydrates = value
            is NutritionProperty.Cholesterol -> n.cholesterol = value
            is NutritionProperty.Fat -> n.fat = value
            is NutritionProperty.Fiber -> n.fiber = value
            is NutritionProperty.Protein -> n.protein = value
            is NutritionProperty.SaturatedFat -> n.saturatedFat = value
            is NutritionProperty.Sodium -> n.sodium = value
            is NutritionProperty.Sugar -> n.sugar = value
            is NutritionProperty.TransFat -> n.transFat = value
        }
        // Unlike the other setters, this one assigns a copy, so editableRecipe receives a new
        // object rather than a mutated one.
        DorvaTiaSDK.editableRecipe.value = DorvaTiaSDK.editableRecipe.value.copy(
            nutrition = n
        )
        updateRecipeState(DorvaTiaSDK.editableRecipe.value)
    }

    fun setRecipe(recipe: EditableRecipeDto) {
        DorvaTiaSDK.editableRecipe.value = recipe
        // Local lists are refilled only if they already hold items, so an empty local list stays
        // empty until the list setters are called.
        if (_recipeIngredients.value.isNotEmpty()) {
            _recipeIngredients.value.clear()
            _recipeIngredients.value.addAll(recipe.ingredients)
        }
        if (_recipeInstructions.value.isNotEmpty()) {
            _recipeInstructions.value.clear()
            _recipeInstructions.value.addAll(recipe.instructions)
        }
    }

    fun setRecipeCookTime(value: String) {
        DorvaTiaSDK.editableRecipe.value.cookTime = value
        updateRecipeState(DorvaTiaSDK.editableRecipe.value)
    }

    /**
     * Example: if the recipe holds ["a","b"] and the input is ["c"], both the local list and
     * recipe.ingredients end as ["c"].
     */
    fun setRecipeIngredients(ingredientsList: SnapshotStateList<String>) {
        _recipeIngredients.value.clear()
        _recipeIngredients.value.addAll(ingredientsList)
        // The temporary state list is cleared and refilled, so the recipe ends up with a plain
        // List copy of the input.
        DorvaTiaSDK.editableRecipe.value.ingredients.toMutableStateList().let { r ->
            r.clear()
            r.addAll(ingredientsList)
            DorvaTiaSDK.editableRecipe.value.ingredients = r.toList()
        }
        updateRecipeState(DorvaTiaSDK.editableRecipe.value)
    }

    /**
     * Works like setRecipeIngredients, so both the local list and recipe.instructions end up equal
     * to the input.
     */
    fun setRecipeInstructions(instructionsList: SnapshotStateList<String>) {
        _recipeInstructions.value.clear()
        _recipeInstructions.value.addAll(instructionsList)
        DorvaTiaSDK.editableRecipe.value.instructions.toMutableStateList().let { r ->
            r.clear()
            r.addAll(instructionsList)
            DorvaTiaSDK.editableRecipe.value.instructions = r.toList()
        }
        updateRecipeState(DorvaTiaSDK.editableRecipe.value)
    }

    /**
     * This setter suspends because it also emits the recipe to observableRecipe before saving
     * state.
     */
    suspend fun setRecipeName(name: String) {
        DorvaTiaSDK.editableRecipe.value.name = name
        observableRecipe.emit(DorvaTiaSDK.editableRecipe.value)
        updateRecipeState(DorvaTiaSDK.editableRecipe.value)
    }

    fun setRecipeNotes(notes: String) {
        DorvaTiaSDK.editableRecipe.value.notes = notes
        updateRecipeState(DorvaTiaSDK.editableRecipe.value)
    }

    fun setRecipePrepTime(value: String) {
        DorvaTiaSDK.editableRecipe.value.prepTime = value
        updateRecipeState(DorvaTiaSDK.editableRecipe.value)
    }

    fun setRecipeServes(value: String) {
        // The serves value is stored in the recipe's yield field.
        DorvaTiaSDK.editableRecipe.value.yield = value
        updateRecipeState(DorvaTiaSDK.editableRecipe.value)
    }

    fun setRecipeTotalTime(value: String) {
        DorvaTiaSDK.editableRecipe.value.totalTime = value
        updateRecipeState(DorvaTiaSDK.editableRecipe.value)
    }

    /**
     * The nutrition argument replaces whatever nutrition the recipe holds before the request is
     * built.
     */
    suspend fun updateRecipe(recipe: EditableRecipeDto, nutrition: NutritionDto): Flow<RecipeEntity> {
        return flow {
            recipeService.update(recipe.copy(nutrition = nutrition).toRequest()).collect { result ->
                when (result) {
                    is DorvaTiaResult.Success -> {
                        Log.d("DorvaTiaSDK", "Recipe Update Result ${result.data}")
                        emit(result.data)
                    }

                    else -> {}
                }
            }
        }
    }
}
