package com.dorvatia.recipeboxsdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public static final String DATABASE_NAME = "recipe_box_db_prod";
    public static final String LIBRARY_PACKAGE_NAME = "com.dorvatia.recipeboxsdk";
    public static final String SERVER_URL = "https://api.sample-kitchen.example";
}
