package com.taltetor.feature.addrecipe.recipeboxsdk

import com.google.gson.reflect.TypeToken

// Define a custom type token for NutritionalInfoWrapper list
class NutritionalInfoListType : TypeToken<List<NutritionalInfoWrapper>>()
