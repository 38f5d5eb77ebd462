/*
 * Builds one Room database lazily and returns the same instance to every later call.
 */
package com.dorvatia.recipeboxsdk.di

import android.content.Context
import androidx.room.Room
import com.dorvatia.recipeboxsdk.BuildConfig
import com.dorvatia.recipeboxsdk.data.sources.local.DorvaTiaDatabase

object DatabaseModule {

    @Volatile
    private var database: DorvaTiaDatabase? = null

    /**
     * One database per process, named by BuildConfig.DATABASE_NAME.
     */
    fun provideDatabase(context: Context): DorvaTiaDatabase =
        database ?: synchronized(this) {
            // Checked again under the lock, so a thread that waited there reuses the database
            // another thread just built.
            database ?: Room.databaseBuilder(context.applicationContext, DorvaTiaDatabase::class.java, BuildConfig.DATABASE_NAME)
                .build()
                .also { database = it }
        }
}
