package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Recipe
import com.google.gson.d_2
import com.google.gson.i_2
import com.google.gson.l_2
import com.google.gson.n_2
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Component
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataNutritionalItem
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataObject
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Nutrition
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.NutritionDto
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.toNutrition
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import java.util.Date

val gson = d_2()

/**
 * A later entry with the same name overwrites an earlier one. Names matching no branch are
 * ignored, and a missing value is stored as "".
 */
fun String.convertStringToNutritionDto(): NutritionDto {
    val nutritionArray = n_2.d(this).i()
    val nutritionDto = NutritionDto()

    // Entries are keyed either by a unit-free name or by a name carrying the unit in parentheses
    nutritionArray.forEach {
        val nutritionProperty = it.k()
        if (nutritionProperty.k().G("name_without_unit") != null) {
            when (nutritionProperty.k().G("name_without_unit").r()) {
                "Carb" -> nutritionDto.carbohydrates =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Fiber" -> nutritionDto.fiber =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Protein" -> nutritionDto.protein =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Calories" -> nutritionDto.calories =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Saturated Fat" -> nutritionDto.saturatedFat =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Fat" -> nutritionDto.fat = nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Sodium" -> nutritionDto.sodium =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Total Sugars" -> nutritionDto.sugar = nutritionProperty.G("value").r()
                    .toEmptyStringIfNull()

                "Cholesterol" -> nutritionDto.cholesterol =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Trans Fat" -> nutritionDto.transFat =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()
            }
        } else {
            when (nutritionProperty.k().G("name").r()) {
                "Carb (g)" -> nutritionDto.carbohydrates =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Fiber (g)" -> nutritionDto.fiber =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Protein (g)" -> nutritionDto.protein =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Calories" -> nutritionDto.calories =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Sat. Fat (g)" -> nutritionDto.saturatedFat =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Fat (g)" -> nutritionDto.fat = nutritionProperty.G("value").r().toEmptyStringIfNull()

                "Sodium (mg)" -> nutritionDto.sodium =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "T. Sugs (g)" -> nutritionDto.sugar = nutritionProperty.G("value").r()
                    .toEmptyStringIfNull()

                "Cholesterol (g)" -> nutritionDto.cholesterol =
                    nutritionProperty.G("value").r().toEmptyStringIfNull()

                "T. Fat (g)" -> nutritionDto.transFat = nutritionProperty.G("value").r().toEmptyStringIfNull()
            }

        }
    }

    return nutritionDto
}

private fun convertStringToNutritionalItemsList(str: String): List<MetadataNutritionalItem> {
    val nutritionProperties = n_2.d(str).i()
    val nutritionalItems = mutableListOf<MetadataNutritionalItem>()

    nutritionProperties.forEach {
        val nutritionProperty = it.k()

        nutritionalItems.add(
            MetadataNutritionalItem(
                nutritionProperty.G("value").b(),
                nutritionProperty.G("value").b(),
                nutritionProperty.G("value").e(),
                nutritionProperty.G("value").e(),
                nutritionProperty.G("value").r(),
                nutritionProperty.G("value").r()
            )
        )
    }
    return nutritionalItems
}

/**
 * Null lists become empty, and ingredients and instructions keep only their names. createdAt and
 * updatedAt are both set to the moment of conversion.
 */
fun Recipe.toEditableRecipe(
    ingredients: ArrayList<Ingredient>?,
    instructions: ArrayList<Instruction>?,
    categories: List<String>?,
    components: List<Component>?,
    nutrition: Nutrition?,
    imagePath: String?,
): EditableRecipe {
    return EditableRecipe(
        _id = dorvaTiaSDKID,
        categories = categories ?: emptyList(),
        components = components ?: emptyList(),
        cookTime = cookTime.toString(),
        domain = null,
        favorite = isFavorite,
        image = imagePath,
        imageSource = null,
        ingredients = ingredients?.map { it.name } ?: emptyList(),
        instructions = instructions?.map { it.name } ?: emptyList(),
        name = title,
        notes = note,
        nutrition = nutrition,
        owner = null,
        prepTime = prepTime.toString(),
        slug = null,
        slugId = null,
        totalTime = totalTime.toString(),
        createdAt = Date(),
        updatedAt = Date(),
        metadata = null,
        url = sourceUrl,
        yield = null,
        checksum = null
    )
}

/**
 * Everything except digits and dots is stripped before parsing, so "12.5 g" gives 12.5. Input with
 * no digits, or with two dots as in "1.2.3", fails to parse and gives 0f.
 */
private fun String.removeLettersAndConvertToFloat() = this.replace("[^\\d.]".toRegex(), "").toFloatOrNull() ?: 0f

private fun createNutritionalInfo(
    name: String,
    value: String?,
): NutritionalInfo {
    return NutritionalInfo().apply {
        nameWithoutUnit = name
        // For "12 g" the name becomes "Carb (g)", which matches the with-unit keys read back in
        // convertStringToNutritionDto. A purely numeric value leaves the bare name, and a null
        // value leaves the bare name with unit null.
        mName = value?.removeNumbersAndSpaces()?.takeIf { it.isNotEmpty() }
            ?.let { "$name (${value.removeNumbersAndSpaces()})" } ?: name
        this.value = value?.removeLettersAndConvertToFloat() ?: 0f
        unit = value?.removeNumbersAndSpaces()
        shouldCombine = false
    }
}

/**
 * A null nutrition gives an empty list. Otherwise there are always ten entries in this order, and
 * absent fields get value 0f.
 */
private fun createNutritionalInfoListFromNutrition(nutrition: Nutrition?): List<NutritionalInfo> {
    return mutableListOf<NutritionalInfo>().apply {
        nutrition?.let {
            add(createNutritionalInfo("Carb", it.carbohydrates))
            add(createNutritionalInfo("Protein", it.protein))
            add(createNutritionalInfo("Calories", it.calories))
            add(createNutritionalInfo("Sodium", it.sodium))
            add(createNutritionalInfo("Saturated Fat", it.saturatedFat))
            add(createNutritionalInfo("Fat", it.fat))
            add(createNutritionalInfo("Fiber", it.fiber))
            add(createNutritionalInfo("Total Sugars", it.sugar))
            add(createNutritionalInfo("Cholesterol", it.cholesterol))
            add(createNutritionalInfo("Trans Fat", it.transFat))
        }
    }
}

/**
 * The image is copied into both image and imageSource. Null times and notes become "", and a
 * missing nutrition is replaced by the conversion of an empty NutritionDto, so nutrition is never
 * null here.
 */
fun RecipeEntity.toEditableRecipe() = EditableRecipe(
    _id = this._id,
    categories = this.categories,
    components = this.components,
    cookTime = this.cookTime ?: "",
    domain = this.domain,
    favorite = this.favorite,
    image = this.image,
    imageSource = this.image,
    ingredients = this.ingredients,
    instructions = this.instructions,
    name = this.name,
    notes = this.notes ?: "",
    nutrition = this.nutrition ?: NutritionDto().toNutrition(),
    owner = null,
    prepTime = this.prepTime ?: "",
    slug = this.slug,
    slugId = this.slugId,
    totalTime = this.totalTime ?: "",
    createdAt = this.createdAt,
    updatedAt = this.updatedAt,
    metadata = this.metadata,
    url = this.url,
    checksum = this.checksum,
    yield = this.yield
)

private fun String?.toEmptyStringIfNull(): String {
    if (this == null) return ""
    return this
}

/**
 * id is always 0. Times and calories are parsed by keeping digits only, so "1.5 hr" becomes 15 and
 * unparsable text becomes 0.
 */
fun RecipeEntity.toOriginalRecipe() = Recipe().apply {
    id = 0
    title = this@toOriginalRecipe.name
    prepTime = this@toOriginalRecipe.prepTime?.removeLettersAndConvertToInt() ?: 0
    cookTime = this@toOriginalRecipe.cookTime?.removeLettersAndConvertToInt() ?: 0
    calories = this@toOriginalRecipe.nutrition?.calories?.removeLettersAndConvertToInt() ?: 0
    mealComment = this@toOriginalRecipe.domain
    nutritionalInfo = gson.u(
        createNutritionalInfoListFromNutrition(this@toOriginalRecipe.nutrition),
        ArrayList::class.java
    ).toString()
    imageSource = this@toOriginalRecipe.image
    imageBucket = ""
}


/**
 * Every kept leaf is tagged with the root "_id". Entries that pass the first check are walked
 * again, with their key and "." appended to the prefix. Entries that pass neither check are
 * dropped.
 */
fun decodeSDKRecipeMetadata(metadata: String): List<MetadataObject> {

    fun extractMetadata(element: l_2, entityId: String, prefix: String): List<MetadataObject> {
        val metadataList = mutableListOf<MetadataObject>()

        element.F().forEach { (key, valueElement) ->
            if (valueElement.z()) {
                val nestedObject = valueElement.k()
                metadataList.addAll(extractMetadata(nestedObject, entityId, "$prefix$key."))
            } else if (valueElement.A()) {
                val type = key.replaceFirst(prefix, "")
                val rawValue = valueElement.r()
                metadataList.add(MetadataObject(entityId, type, rawValue))
            }
        }

        return metadataList
    }

    fun decode(metadata: String): List<MetadataObject> {
        val gson = d_2()
        val root = gson.k(metadata, l_2::class.java)

        val entityId = root.G("_id").r()

        return extractMetadata(root, entityId, "")
    }

    return decode(metadata)
}

/**
 * Only digits are kept, so "20 min" gives 20, but "1.5 hr" gives 15 because the dot is dropped. No
 * digits, or too many to fit an Int, gives 0.
 */
private fun String.removeLettersAndConvertToInt() = this.filter { it.isDigit() }.toIntOrNull() ?: 0


/**
 * Tokens made only of digits, dots or commas are dropped, so "12 g" gives "g" and "12" gives "". A
 * token like "12g" has no whitespace split, so it is kept whole.
 */
private fun String.removeNumbersAndSpaces(): String {
    return this.split("\\s+".toRegex())
        .filterNot { it.matches("[\\d.,]+".toRegex()) }
        .joinToString(" ")
        .trim()
}
