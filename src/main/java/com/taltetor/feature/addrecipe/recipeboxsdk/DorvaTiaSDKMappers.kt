/*
 * Converts recipes between the app's Recipe model and the DorvaTia SDK's RecipeEntity and
 * EditableRecipe types, and turns nutrition and metadata JSON into SDK objects. A JSON array of
 * nutrition entries is read into a NutritionDto. The other way, an SDK Nutrition is split into ten
 * NutritionalInfo entries, whose value strings are parsed by the letter- and number-stripping
 * helpers at the end of the file, and then serialized into Recipe.nutritionalInfo with the shared
 * Gson instance. Metadata JSON is flattened into one MetadataObject per primitive leaf.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Recipe
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Component
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataNutritionalItem
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataObject
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Nutrition
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.NutritionDto
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.toNutrition
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import java.util.Date

/**
 * Shared serializer used by toOriginalRecipe; decode inside decodeSDKRecipeMetadata builds its own
 * local Gson instead.
 */
val gson = Gson()

/**
 * Expects a JSON array of objects, each holding a "value" and a label; an entry whose label
 * matches no case is skipped, and when two entries map to the same field the later one wins.
 */
fun String.convertStringToNutritionDto(): NutritionDto {
    val nutritionArray = JsonParser.parseString(this).asJsonArray
    val nutritionDto = NutritionDto()

    // Entries are keyed either by a unit-free name or by a name carrying the unit in parentheses
    nutritionArray.forEach {
        val nutritionProperty = it.asJsonObject
        // An entry that has "name_without_unit" is matched only on that key, and its "name" is
        // ignored; "Calories" is spelled the same under both keys.
        if (nutritionProperty.get("name_without_unit") != null) {
            when (nutritionProperty.get("name_without_unit").asString) {
                "Carb" -> nutritionDto.carbohydrates =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Fiber" -> nutritionDto.fiber =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Protein" -> nutritionDto.protein =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Calories" -> nutritionDto.calories =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Saturated Fat" -> nutritionDto.saturatedFat =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Fat" -> nutritionDto.fat = nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Sodium" -> nutritionDto.sodium =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Total Sugars" -> nutritionDto.sugar = nutritionProperty.get("value").asString
                    .toEmptyStringIfNull()

                "Cholesterol" -> nutritionDto.cholesterol =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Trans Fat" -> nutritionDto.transFat =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()
            }
        } else {
            // Labels here carry their unit, so "Carb (g)" sets carbohydrates and "Sodium (mg)"
            // sets sodium.
            when (nutritionProperty.get("name").asString) {
                "Carb (g)" -> nutritionDto.carbohydrates =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Fiber (g)" -> nutritionDto.fiber =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Protein (g)" -> nutritionDto.protein =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Calories" -> nutritionDto.calories =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Sat. Fat (g)" -> nutritionDto.saturatedFat =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Fat (g)" -> nutritionDto.fat = nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "Sodium (mg)" -> nutritionDto.sodium =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "T. Sugs (g)" -> nutritionDto.sugar = nutritionProperty.get("value").asString
                    .toEmptyStringIfNull()

                "Cholesterol (g)" -> nutritionDto.cholesterol =
                    nutritionProperty.get("value").asString.toEmptyStringIfNull()

                "T. Fat (g)" -> nutritionDto.transFat = nutritionProperty.get("value").asString.toEmptyStringIfNull()
            }

        }
    }

    return nutritionDto
}

private fun convertStringToNutritionalItemsList(json: String): List<MetadataNutritionalItem> {
    val nutritionProperties = JsonParser.parseString(json).asJsonArray
    val nutritionalItems = mutableListOf<MetadataNutritionalItem>()

    nutritionProperties.forEach {
        val nutritionProperty = it.asJsonObject

        nutritionalItems.add(
            MetadataNutritionalItem(
                nutritionProperty.get("value").asBoolean,
                nutritionProperty.get("value").asBoolean,
                nutritionProperty.get("value").asInt,
                nutritionProperty.get("value").asInt,
                nutritionProperty.get("value").asString,
                nutritionProperty.get("value").asString
            )
        )
    }
    return nutritionalItems
}

/**
 * Null lists become empty lists, and ingredients and instructions are reduced to their name
 * strings. The Int times become strings, so a cookTime of 30 gives "30". Both timestamps are set
 * to the moment of the call, and fields that Recipe has no source for are null.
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
        imageURLString = null,
        ingredients = ingredients?.map { it.name } ?: emptyList(),
        instructions = instructions?.map { it.name } ?: emptyList(),
        name = title,
        notes = note,
        nutrition = nutrition,
        order = null,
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
 * Keeps only digits and dots, so "12.5 g" gives 12.5f. A result that still fails to parse, such as
 * "1.2.3" or an empty string, gives 0f, and a minus sign is dropped, so "-3" gives 3f.
 */
private fun String.removeLettersAndConvertToFloat() = this.replace("[^\\d.]".toRegex(), "").toFloatOrNull() ?: 0f

/**
 * For "Sodium" with value "250 mg", the unit is "mg", the display name is "Sodium (mg)" and the
 * value is 250f. A value of "200" has no unit text, so the name stays "Calories" and unit is "". A
 * null value gives the bare name, 0f and a null unit.
 */
private fun createNutritionalInfo(
    name: String,
    value: String?,
): NutritionalInfo {
    return NutritionalInfo().apply {
        nameWithoutUnit = name
        setmName(value?.removeNumbersAndSpaces()?.takeIf { it.isNotEmpty() }
            ?.let { "$name (${value.removeNumbersAndSpaces()})" } ?: name)
        this.value = value?.removeLettersAndConvertToFloat() ?: 0f
        unit = value?.removeNumbersAndSpaces()
        shouldCombine = false
    }
}

/**
 * A null nutrition yields an empty list. Otherwise the list always has ten entries in this fixed
 * order, including entries whose source field is null.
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
 * The entity's image fills both image and imageURLString. Null times and notes become "", and a
 * null nutrition becomes the conversion of an empty NutritionDto, so these fields are never null.
 * order is always null.
 */
fun RecipeEntity.toEditableRecipe() = EditableRecipe(
    _id = this._id,
    categories = this.categories,
    components = this.components,
    cookTime = this.cookTime ?: "",
    domain = this.domain,
    favorite = this.favorite,
    image = this.image,
    imageURLString = this.image,
    ingredients = this.ingredients,
    instructions = this.instructions,
    name = this.name,
    notes = this.notes ?: "",
    nutrition = this.nutrition ?: NutritionDto().toNutrition(),
    order = null,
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

/**
 * Turns a possibly null string into "" so that callers get a non-null String.
 */
private fun String?.toEmptyStringIfNull(): String {
    if (this == null) return ""
    return this
}

/**
 * id is always 0 and imageBucket is always "". Times and calories keep only their digits, so a
 * prepTime of "45 min" becomes 45, and a missing value or one with no digits becomes 0.
 */
fun RecipeEntity.toOriginalRecipe() = Recipe().apply {
    id = 0
    title = this@toOriginalRecipe.name
    prepTime = this@toOriginalRecipe.prepTime?.removeLettersAndConvertToInt() ?: 0
    cookTime = this@toOriginalRecipe.cookTime?.removeLettersAndConvertToInt() ?: 0
    calories = this@toOriginalRecipe.nutrition?.calories?.removeLettersAndConvertToInt() ?: 0
    mealComment = this@toOriginalRecipe.domain
    // Serializes the ten-entry list built from nutrition, or an empty array when nutrition is
    // null, as the JSON string stored on the recipe.
    nutritionalInfo = gson.toJson(
        createNutritionalInfoListFromNutrition(this@toOriginalRecipe.nutrition),
        ArrayList::class.java
    ).toString()
    imageSource = this@toOriginalRecipe.image
    imageBucket = ""
}


/**
 * Flattens a JSON object into (entity id, dotted path, string value) triples. For
 * {"_id":"a1","src":{"site":"x"},"n":3} it returns ("a1","_id","a1"), ("a1","src.site","x") and
 * ("a1","n","3"). Arrays and JSON nulls are left out, since they are neither objects nor
 * primitives.
 */
fun decodeSDKRecipeMetadata(metadata: String): List<MetadataObject> {

    fun extractMetadata(element: JsonObject, entityId: String, prefix: String): List<MetadataObject> {
        val metadataList = mutableListOf<MetadataObject>()

        element.entrySet().forEach { (key, valueElement) ->
            if (valueElement.isJsonObject) {
                val nestedObject = valueElement.asJsonObject
                // Each nested level appends "key." to the prefix, so depth shows in the path, as
                // in "a.b.c".
                metadataList.addAll(extractMetadata(nestedObject, entityId, "$prefix$key."))
            } else if (valueElement.isJsonPrimitive) {
                val type = "$prefix$key"
                // Numbers and booleans become their text form, so true gives "true".
                val rawValue = valueElement.asString
                metadataList.add(MetadataObject(entityId, type, rawValue))
            }
        }

        return metadataList
    }

    fun decode(metadata: String): List<MetadataObject> {
        val gson = Gson()
        val root = gson.fromJson(metadata, JsonObject::class.java)

        // The root must carry a primitive "_id". Its value is attached to every triple, nested
        // ones included.
        val entityId = root.get("_id").asString

        return extractMetadata(root, entityId, "")
    }

    return decode(metadata)
}

/**
 * Keeps digits only and drops dots, so "45 min" gives 45. No digits, or a digit run too long for
 * an Int, gives 0.
 */
private fun String.removeLettersAndConvertToInt() = this.filter { it.isDigit() }.toIntOrNull() ?: 0


/**
 * Splits on whitespace and drops tokens made only of digits, dots or commas. "250 mg" gives "mg"
 * and "1,200 kcal" gives "kcal", but "250mg" stays "250mg" because the token is mixed.
 */
private fun String.removeNumbersAndSpaces(): String {
    return this.split("\\s+".toRegex())
        .filterNot { it.matches("[\\d.,]+".toRegex()) }
        .joinToString(" ")
        .trim()
}
