/*
 * A user-built shopping menu identified by dbId that records its meals as string ids in mealIds
 * and keeps a list of CombinationItems. Meal lists are rebuilt from the stored shopping list
 * through ShoppingListDatabaseService and resolved to Meal objects through the Cache. mealIds is
 * shared state: each getMeals overload clears and refills it, addMeal, removeMeal and setMeals
 * edit it, and getMealCount and isEmpty only read it, so their answers depend on which of these
 * ran last. addMeal, removeMeal, setMeals and the timestamp setters set the modified flag, while
 * the combination-item methods do not.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.services.ShoppingListService;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Objects;

public class CustomMenu extends Model {

    public static final Parcelable.Creator<CustomMenu> CREATOR = new Parcelable.Creator<CustomMenu>() {
        public CustomMenu createFromParcel(Parcel source) {
            return new CustomMenu(source);
        }

        public CustomMenu[] newArray(int size) {
            return new CustomMenu[size];
        }
    };
    private String dbId;
    private ArrayList<String> mealIds = new ArrayList<>();
    /**
     * A list that getCombinationItem reads by position and removeCombinationItem searches by
     * equals.
     */
    private ArrayList<CombinationItem> combinationItemMap = new ArrayList<>();
    private String createdTimeStamp;
    private String updatedTimeStamp;

    /**
     * menuId becomes dbId; the menu starts with no meals and is flagged modified.
     */
    public CustomMenu(String menuId, boolean inCurrentShoppingList) {
        this.dbId = menuId;
        this.setInCurrentShoppingList(inCurrentShoppingList);
        setModified(true);
    }

    /**
     * A CombinationItem matches when the meal's main recipe title is a substring of its "#"-joined
     * shopping meal name. Any other item matches when the menu found in the cache by the meal's
     * menu id has the item's menu id. A null meal, item or menu, or any exception such as one from
     * a null name, gives false.
     */
    private static boolean belongsToSameMenu(Cache cache, Meal meal, Item item) {
        if (null == meal || null == item) {
            return false;
        } else {
            try {
                if (item instanceof CombinationItem) {
                    return item.getShoppingMealName().contains(meal.getMainRecipeTitle());
                } else {
                    Menu menu = cache.getMenu(meal.getMenuId());
                    if (null != menu) {
                        return (menu.getId() == item.getMenuId());
                    } else {
                        return false;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Reads in the order writeToParcel writes: parent fields, dbId, both timestamps, meal ids,
     * then combination items.
     */
    public CustomMenu(Parcel parcel) {
        super(parcel);
        dbId = parcel.readString();
        createdTimeStamp = parcel.readString();
        updatedTimeStamp = parcel.readString();
        mealIds = new ArrayList<>();
        parcel.readList(mealIds, Integer.class.getClassLoader());
        combinationItemMap = parcel.createTypedArrayList(CombinationItem.CREATOR);
    }

    /**
     * Rebuilds mealIds from the stored shopping list, keeping the first occurrence of each id. A
     * meal known to the DorvaTia SDK is keyed by its numeric id, the same key addMeal uses. A
     * null cache returns an empty list and leaves mealIds unchanged.
     */
    public ArrayList<Meal> getMeals(Cache cache, Boolean isFromCurrentList) {
        ArrayList<Meal> meals = new ArrayList<>();

        if (cache != null) {
            mealIds.clear();
            Meal meal = null;
            String mealIDString = null;

            // An id unknown to both the SDK and the cache is skipped.
            for (String mealId : ShoppingListDatabaseService.getShoppingListStringMeals(isFromCurrentList)) {

                meal = DorvaTiaSDKEntryPoint.INSTANCE.getOriginalMeal(mealId);
                if (meal == null) {
                    meal = cache.getMeal(mealId);
                    if (meal != null) {
                        if (!mealIds.contains(mealId)) {
                            meals.add(cache.getMeal(mealId));
                            mealIds.add(mealId);
                        }
                    }
                } else {
                    mealIDString = String.valueOf(meal.getId());
                    if (!mealIds.contains(mealIDString)) {
                        // Resolved through the cache by the numeric id, not by the stored string.
                        meals.add(cache.getMeal(meal.getId()));
                        mealIds.add(mealIDString);
                    }
                }

            }
        }

        return meals;
    }

    public ArrayList<Meal> getMeals(Cache cache) {
        ArrayList<Meal> meals = new ArrayList<>();

        if (cache != null) {
            mealIds.clear();

            for (String mealId : ShoppingListDatabaseService.getShoppingListStringMeals(true)) {
                meals.add(cache.getMeal(mealId));
                mealIds.add(mealId);
            }
        }

        return meals;
    }

    /**
     * Finds the meals an item belongs to. A shopping meal name with two or more "#"-separated
     * parts, as on a combination, is split and each part is looked up by title: "Tacos#Soup" gives
     * up to two meals, and "#Soup" splits into "" and "Soup". Otherwise every current meal is
     * tested below.
     */
    public ArrayList<Meal> getMeals(Cache cache, Item item) {
        ArrayList<Meal> meals = new ArrayList<>();

        String[] mealNames = null;

        if (StringUtility.isValidString(item.getShoppingMealName())) {
            mealNames = item.getShoppingMealName().split("#");
        }

        if (null != mealNames && mealNames.length > 1) {
            for (String mealName : mealNames) {
                Meal meal = getMealByName(cache, mealName);
                if (null != meal) {
                    meals.add(meal);
                }
            }
        } else {
            // This call also resets mealIds to the ids in the current stored list.
            for (Meal meal : this.getMeals(cache)) {
                // A same-menu meal qualifies if it contains the item, shares the item's dbId, or
                // its metadata yields the item with a non-zero id; the last two tests need a meal
                // dbId.
                if (belongsToSameMenu(cache, meal, item)) {
                    if (ShoppingListService.mealContainsItem(meal, item)) {
                        meals.add(meal);
                        continue;
                    }
                    try {
                        if (meal.getDbId() != null) {
                            if (Objects.equals(item.getDbId(), meal.getDbId())) {
                                meals.add(meal);
                            } else if (ShoppingListService.loadItemFromMealMetadata(meal, item).getId() != 0) {
                                meals.add(meal);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other meal qualifies only with a meal dbId and the item's menu id, plus
                    // either a matching dbId or an item that has no dbId and is not a custom item.
                    // An exception skips just that meal.
                    try {
                        if (meal.getDbId() != null && item.getMenuId() == meal.getMenuId()) {
                            if ((Objects.equals(item.getDbId(), meal.getDbId())) ||
                                    (item.getDbId() == null && !item.isCustomItem())) {
                                meals.add(meal);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return meals;
    }

    /**
     * Returns the first current meal whose main recipe title equals name ignoring case. An
     * exception, such as one from a null title, ends the search with null. Each call reloads the
     * meals and resets mealIds.
     */
    private Meal getMealByName(Cache cache, String name) {
        try {
            for (Meal meal : getMeals(cache)) {
                if (null != meal && meal.getMainRecipeTitle().equalsIgnoreCase(name)) {
                    return meal;
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * Position of the meal in the stored current list, keyed by dbId when present and by numeric
     * id otherwise; -1 when absent.
     */
    private int getMealIndex(Meal meal) {
        String mealIdString = null;
        if (meal.getDbId() != null) {
            mealIdString = meal.getDbId();
        } else {
            mealIdString = String.valueOf(meal.getId());
        }
        int index = 0;
        for (String mealId : ShoppingListDatabaseService.getShoppingListStringMeals(true)) {
            if (mealIdString.equals(mealId)) {
                return index;
            }

            index++;
        }

        return -1;
    }

    public void addCombinationItem(CombinationItem combinationItem) {
        combinationItemMap.add(combinationItem);
    }

    /**
     * SDK meals are keyed by numeric id even when they have a dbId; other meals are keyed by dbId
     * when present. A key already in mealIds leaves the list and the meal unchanged, though the
     * menu is still flagged modified.
     */
    public void addMeal(Meal meal) {
        setModified(true);
        String mealIdString = null;

        if (meal.getDbId() != null) {
            if (DorvaTiaSDKEntryPoint.INSTANCE.getOriginalMeal(meal.getDbId()) != null) {
                mealIdString = String.valueOf(meal.getId());
            } else {
                mealIdString = meal.getDbId();
            }
        } else {
            mealIdString = String.valueOf(meal.getId());
        }


        if (!mealIds.contains(mealIdString)) {
            // A newly added meal takes this menu's list flags and dbId.
            meal.setInCurrentShoppingList(this.isInCurrentShoppingList());
            meal.setInPreviousShoppingList(this.isInPreviousShoppingList());
            meal.setCustomMenuDbId(dbId);
            mealIds.add(mealIdString);
        }
    }

    public void addMeals(ArrayList<Meal> meals) {
        for (Meal meal : meals) {
            addMeal(meal);
        }
    }

    public void clearCombinationItems() {
        combinationItemMap.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The argument is used as a position in combinationItemMap; a position out of range returns
     * null.
     */
    public CombinationItem getCombinationItem(int itemId) {
        try {
            return combinationItemMap.get(itemId);
        } catch (Exception exception) {
            return null;
        }
    }

    public String getCreatedTimeStamp() {
        return createdTimeStamp;
    }

    /**
     * Returns the custom items of the current list's custom menu; a null or empty menu id gives an
     * empty list.
     */
    public ArrayList<Item> getCustomItems() {
        ArrayList<Item> customItems = new ArrayList<>();
        String customMenuDbId = ShoppingListDatabaseService.getCustomMenuDbId();

        if ((customMenuDbId != null) && (!customMenuDbId.isEmpty())) {
            customItems.addAll(ShoppingListDatabaseService.getCustomItems(customMenuDbId));
        }

        return customItems;
    }

    public String getDbId() {
        return dbId;
    }

    public int getMealCount() {
        return mealIds.size();
    }

    /**
     * One-based position: an index of 2 gives 3, and a meal not in the list gives 0.
     */
    public int getMealNumber(Meal meal) {
        return getMealIndex(meal) + 1;
    }

    public ArrayList<Item> getPreviousListCustomItems() {
        ArrayList<Item> customItems = new ArrayList<>();
        String customMenuDbId = ShoppingListDatabaseService.getCustomMenuDbId(false);

        if ((customMenuDbId != null) && (!customMenuDbId.isEmpty())) {
            customItems.addAll(ShoppingListDatabaseService.getCustomItems(customMenuDbId));
        }

        return customItems;
    }

    public String getUpdatedTimeStamp() {
        return updatedTimeStamp;
    }

    public boolean isCustomMenu(String menuId) {
        return StringUtility.compareString(menuId, getDbId());
    }

    /**
     * True only when mealIds exists and is empty, so the answer reflects the last getMeals call,
     * setMeals call or edit.
     */
    public boolean isEmpty() {
        return (this.mealIds != null && this.mealIds.isEmpty());
    }

    public void removeCombinationItem(CombinationItem item) {
        try {
            combinationItemMap.remove(item);
        } catch (Exception exception) {
        }
    }

    /**
     * Finds the meal in the stored current list and removes the id stored there from mealIds.
     */
    public void removeMeal(Meal meal) {
        try {
            setModified(true);
            int index = getMealIndex(meal);

            if (index > -1) {
                // The stored string at that index is the one that matched, so mealIds loses that
                // value; the menu is flagged modified even when the meal is not found.
                mealIds.remove(ShoppingListDatabaseService.getShoppingListStringMeals(true).get(index));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setCreatedTimeStamp(String createdTimeStamp) {
        this.createdTimeStamp = createdTimeStamp;
        setModified(true);
    }

    /**
     * Starts from an empty id list, and duplicate keys among the given meals collapse to one.
     */
    public void setMeals(ArrayList<Meal> meals) {
        setModified(true);
        this.mealIds.clear();
        addMeals(meals);
    }

    public void setUpdatedTimeStamp(String updatedTimeStamp) {
        this.updatedTimeStamp = updatedTimeStamp;
        setModified(true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.dbId);
        dest.writeString(this.createdTimeStamp);
        dest.writeString(this.updatedTimeStamp);
        dest.writeList(this.mealIds);
        dest.writeTypedList(this.combinationItemMap);
    }
}
