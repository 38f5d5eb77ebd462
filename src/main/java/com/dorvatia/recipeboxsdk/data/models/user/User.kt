/*
 * Room entity for the user table, keyed by _id, and also Parcelable; its Date and Features columns
 * need type converters, which FeaturesConverter supplies for Features.
 */
package com.dorvatia.recipeboxsdk.data.models.user

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
@Entity(tableName = "user")
data class User(
    @PrimaryKey val _id: String,
    val email: String?,
    val username: String,
    val partner: String,
    val createdAt: Date,
    val updatedAt: Date,
    val anonymous: Boolean,
    val isApple: Boolean,
    val features: Features
): Parcelable
