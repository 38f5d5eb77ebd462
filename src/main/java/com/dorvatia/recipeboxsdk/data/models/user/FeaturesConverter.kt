package com.dorvatia.recipeboxsdk.data.models.user

import com.google.gson.reflect.TypeToken
import com.dorvatia.recipeboxsdk.data.GsonProvider

class FeaturesConverter {
    companion object {
        @JvmStatic
        fun fromString(value: String): Features {
            val type = object : TypeToken<Features>() {}.type
            return GsonProvider.getPlainGson().fromJson(value, type)
        }

        @JvmStatic
        fun toStringList(map: Features): String {
            return GsonProvider.getPlainGson().toJson(map)
        }
    }
}
