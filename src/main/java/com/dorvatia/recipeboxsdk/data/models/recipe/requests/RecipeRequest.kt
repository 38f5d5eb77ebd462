package com.dorvatia.recipeboxsdk.data.models.recipe.requests

import com.dorvatia.recipeboxsdk.data.models.recipe.properties.toDto
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.toMetadata
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.toNutrition

// EditableRecipe -> DTO
fun EditableRecipe.toDto() = EditableRecipeDto(
    _id = this._id,
    categories = this.categories,
    components = this.components,
    cookTime = this.cookTime,
    domain = this.domain,
    favorite = this.favorite,
    imageURLString = this.imageURLString,
    image = this.image,
    ingredients = this.ingredients,
    instructions = this.instructions,
    name = this.name,
    notes = this.notes,
    nutrition = this.nutrition?.toDto(),
    order = this.order,
    prepTime = this.prepTime,
    slug = this.slug,
    slugId = this.slugId,
    totalTime = this.totalTime,
    createdAt = this.createdAt,
    updatedAt = this.updatedAt,
    metadata = this.metadata?.toDto(),
    url = this.url,
    yield = this.yield,
    checksum = this.checksum
)

// DTO -> EditableRecipe
fun EditableRecipeDto.toRequest() = EditableRecipe(
    _id = this._id,
    categories = this.categories,
    components = this.components,
    cookTime = this.cookTime,
    domain = this.domain,
    favorite = this.favorite,
    imageURLString = this.imageURLString,
    image = this.image,
    ingredients = this.ingredients,
    instructions = this.instructions,
    name = this.name,
    notes = this.notes,
    nutrition = this.nutrition?.toNutrition(),
    order = this.order,
    prepTime = this.prepTime,
    slug = this.slug,
    slugId = this.slugId,
    totalTime = this.totalTime,
    createdAt = this.createdAt,
    updatedAt = this.updatedAt,
    metadata = this.metadata?.toMetadata(),
    url = this.url,
    yield = this.yield,
    checksum = this.checksum
)
