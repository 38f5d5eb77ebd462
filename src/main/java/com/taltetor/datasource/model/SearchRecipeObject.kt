/*
 * Describes one search hit as Gson reads it from the response. Server keys are mapped through
 * SerializedName, and property names are used where no annotation is given.
 */
package com.taltetor.datasource.model

import com.google.gson.annotations.SerializedName

data class SearchRecipeObject(
    val recipeTitle: String,
    @SerializedName("mbRecipePath") val path: String,
    val planSize: String,
    @SerializedName("plan") val planTitle: String,
    @SerializedName("mbMealComment") val mealComment: String,
    @SerializedName("mbRecipeId") val recipeId: String,
    @SerializedName("mbMealId") val mealId: String,
    @SerializedName("mbMenuId") val menuId: String,
    @SerializedName("mbPicturePathMobile") val imagePath: String,
    @SerializedName("search_id") val searchId: String,
    val ingredients: List<String>,
    @SerializedName("mbPlanId") val planId: String?,
    @SerializedName("mbPlanJsonPath") val planJsonPath: String?,
    @SerializedName("mbPlanMd5Path") val planMd5Path: String?,
    @SerializedName("mbMenuJsonPath") val menuJsonPath: String?,
    @SerializedName("mbMenuJsonMd5") val menuJsonMd5: String?,
    @SerializedName("mbMenuFromDate") val menuFromDate: String?,
    @SerializedName("mbMenuToDate") val menuToDate: String?,
)
