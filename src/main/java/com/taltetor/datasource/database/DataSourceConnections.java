/*
 * Bundles sixteen table helpers into one object. Each field is created once, when the holder is
 * constructed, and is exposed through a plain getter with no lazy creation and no locking.
 */
package com.taltetor.datasource.database;

import com.taltetor.api.TaltetorAPI;

/**
 * Holds one instance of each table helper, and each getter returns that same instance every time.
 * The fields are built at construction from TaltetorAPI.getApplicationContext(), so that context
 * must be available before this class is created. Every helper goes through the single
 * DatabaseHandler, so separate instances of this class still share one database connection.
 */
public class DataSourceConnections {

    /**
     * Field initializers run in declaration order during construction, and each one calls
     * TaltetorAPI.getApplicationContext() again. For the helpers whose code appears here,
     * construction only fetches the DatabaseHandler and opens no connection.
     */
    private UserDataSource userDataSource = new UserDataSource(
            TaltetorAPI.getApplicationContext());
    private PlanDataSource planDataSource = new PlanDataSource(
            TaltetorAPI.getApplicationContext());

    private MenuDataSource menuDataSource = new MenuDataSource(
            TaltetorAPI.getApplicationContext());

    private MealDataSource mealDataSource = new MealDataSource(
            TaltetorAPI.getApplicationContext());

    private RecipeDataSource recipeDataSource = new RecipeDataSource(
            TaltetorAPI.getApplicationContext());

    private ItemDataSource itemDataSource = new ItemDataSource(
            TaltetorAPI.getApplicationContext());

    private IngredientDataSource ingredientDataSource = new IngredientDataSource(
            TaltetorAPI.getApplicationContext());

    private InstructionDataSource instructionDataSource = new InstructionDataSource(
            TaltetorAPI.getApplicationContext());

    private MenuTipDataSource menuTipDataSource = new MenuTipDataSource(
            TaltetorAPI.getApplicationContext());

    private PlanChoicesDataSource planChoicesDataSource = new PlanChoicesDataSource(
            TaltetorAPI.getApplicationContext());

    private ImageDataSource imageDataSource = new ImageDataSource(
            TaltetorAPI.getApplicationContext());

    private SyncDataSource syncDataSource = new SyncDataSource(
            TaltetorAPI.getApplicationContext());

    /**
     * Its later open() calls reuse whatever writable connection DatabaseHandler currently caches,
     * and reopen one only when the cache is empty or closed.
     */
    private CustomMenuDataSource customMenuDataSource = new CustomMenuDataSource(
            TaltetorAPI.getApplicationContext());

    private MealReferenceDataSource mealReferenceDataSource = new MealReferenceDataSource(
            TaltetorAPI.getApplicationContext());

    private AdvertisementDataSource adDataSource = new AdvertisementDataSource(
            TaltetorAPI.getApplicationContext());

    private RecipeTipDataSource recipeTipDataSource = new RecipeTipDataSource(
            TaltetorAPI.getApplicationContext());

    /**
     * Each getter returns the field built at construction. None can be null, because a constructor
     * that throws stops the holder itself from being created.
     */
    public AdvertisementDataSource getAdDataSource() {
        return adDataSource;
    }

    public CustomMenuDataSource getCustomMenuDataSource() {
        return customMenuDataSource;
    }

    public ImageDataSource getImageDataSource() {
        return imageDataSource;
    }

    public IngredientDataSource getIngredientDataSource() {
        return ingredientDataSource;
    }

    public InstructionDataSource getInstructionDataSource() {
        return instructionDataSource;
    }

    public ItemDataSource getItemDataSource() {
        return itemDataSource;
    }

    public MealDataSource getMealDataSource() {
        return mealDataSource;
    }

    public MealReferenceDataSource getMealReferenceDataSource() {
        return mealReferenceDataSource;
    }

    public MenuDataSource getMenuDataSource() {
        return menuDataSource;
    }

    public MenuTipDataSource getMenuTipDataSource() {
        return menuTipDataSource;
    }

    public PlanChoicesDataSource getPlanChoicesDataSource() {
        return planChoicesDataSource;
    }

    public PlanDataSource getPlanDataSource() {
        return planDataSource;
    }

    public RecipeDataSource getRecipeDataSource() {
        return recipeDataSource;
    }

    public RecipeTipDataSource getRecipeTipDataSource() {
        return recipeTipDataSource;
    }

    public SyncDataSource getSyncDataSource() {
        return syncDataSource;
    }

    public UserDataSource getUserDataSource() {
        return userDataSource;
    }
}
