/*
 * Turns three kinds of input into Meal objects: a menu's meal JSON, a JSON variant with separate
 * main and side nodes, and a recipe entity from the DorvaTia recipe-box SDK. The JSON paths start
 * in createFromJson, which copies ids from the Menu and Plan, reads the meal fields and picks main
 * and side titles from the recipe list; createFromDorvaTiaJson runs it first and then overwrites
 * those titles. When a favorite meal has no number, findMealOrder narrows the meal numbers on its
 * items down to one through eliminateMealNumbers, parseOutMealNumbers and findDuplicate.
 */
package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Builds Meal objects from menu JSON, from DorvaTia JSON, or from a DorvaTia SDK entity.
 */
public class MealFactory
{
        /**
         * Returns null for a null menu and otherwise a Meal; plan is read without a null check, so
         * callers must pass one.
         */
        public static Meal createFromJson ( JSON json, Plan plan, Menu menu, boolean alreadyFavorite )
        {
                if ( menu == null )
                {
                        return null;
                }

                Meal meal = new Meal();

                meal.setMenuId( menu.getId() );

                try
                {
                        // The JSON's menu_id is kept only when it differs from the given menu,
                        // e.g. menu 12 with menu_id "9" gives originalMenuId 9; a value
                        // Integer.parseInt rejects, null included, lands in the catch.
                        if ( menu.getId() != Integer.parseInt( json.getString( "menu_id" ) ) )
                        {
                                meal.setOriginalMenuId( Integer.parseInt( json.getString( "menu_id" ) ) );
                        }
                }
                catch ( NumberFormatException exception )
                {
                        meal.setOriginalMenuId( null );
                }

                meal.setPlanId( menu.getPlanId() );
                meal.setPlanTitleWithoutSize( plan.getTitleWithoutSize() );
                meal.setPlanType( plan.getPlanType() );
                meal.setPlanStyle( plan.getStyle() );

                meal.setId( json.getInteger( "id" ) );
                meal.setComment( json.getString( "meal_comment" ) );
                meal.setSourcePlanId( String.valueOf( json.getInteger( "source_plan_id" ) ) );
                meal.setSourcePlanName( json.getString( "source_plan_name" ) );
                meal.setOrder( json.getInteger( "number" ) );

                // A favorite with number 0 takes its order from the meal numbers on its items, and
                // stays 0 if they never narrow to one number.
                if ( alreadyFavorite && ( meal.getOrder() == 0 ) )
                {
                        meal.setOrder( findMealOrder( json ) );
                }

                meal.addToFavorites( alreadyFavorite );

                ArrayList< JSON > recipeJSONs = json.getArray( "recipes" );

                // Recipes whose title fails isValidString are skipped, and each later valid recipe
                // overwrites the earlier one of its kind, so with two main recipes the second
                // one's title and image win; only main recipes set the image.
                if ( AndroidHelper.isValidCollection( recipeJSONs ) )
                {
                        for ( JSON recipeJSON : recipeJSONs )
                        {
                                String recipeTitle = recipeJSON.getString( "title" );

                                if ( StringUtility.isValidString( recipeTitle ) )
                                {
                                        boolean isSideRecipe = recipeJSON.getBoolean( "is_side" );
                                        if ( isSideRecipe )
                                        {
                                                meal.setSideRecipeTitle( recipeTitle );
                                        }

                                        else
                                        {
                                                meal.setMainRecipeTitle( recipeTitle );
                                                meal.setImageBucket( recipeJSON.getString( "bucket" ) );
                                                meal.setImageSource( recipeJSON.getString( "primary_picture_path" ) );
                                        }
                                }
                        }
                }
                return meal;
        }


        /**
         * Returns null for a null menu, as createFromJson does; a present "main" or "side" node
         * then overwrites the titles and image set from the recipe list, and a missing node leaves
         * them as they were.
         */
        public static Meal createFromDorvaTiaJson ( JSON json, Plan plan, Menu menu, boolean alreadyFavorite )
        {
                Meal meal = createFromJson( json, plan, menu, alreadyFavorite );

                if ( meal != null )
                {
                        JSON mainRecipeJSON = json.getNode( "main" );
                        if ( mainRecipeJSON != null )
                        {
                                meal.setMainRecipeTitle( mainRecipeJSON.getString( "title" ) );
                                meal.setImageBucket( mainRecipeJSON.getString( "bucket" ) );
                                meal.setImageSource( mainRecipeJSON.getString( "primary_picture_path" ) );
                        }

                        JSON sideRecipeJSON = json.getNode( "side" );
                        if ( sideRecipeJSON != null )
                        {
                                meal.setSideRecipeTitle( sideRecipeJSON.getString( "title" ) );
                        }
                }

                return meal;
        }


        /*
            Copies a recipe selected from a DorvaTia Collection to a Meal
         */

        public static Meal createFromDorvaTiaSDK ( RecipeEntity collectionRecipe )
        {
                // This path takes no menu or plan: ids, side title and plan fields come from the
                // entity's metadata, while db id, image and main title come from the entity
                // itself.
                Meal meal = new Meal();

                if ( collectionRecipe.getMetadata() != null )
                {
                        try
                        {
                                // The three ids are parsed in order inside one try, so a null
                                // (rejected by requireNonNull) or non-numeric meal id also leaves
                                // the menu and plan ids unset, while the rest of the meal is still
                                // built.
                                meal.setId( Integer.parseInt( Objects.requireNonNull( collectionRecipe.getMetadata().getMealId() ) ) );
                                meal.setMenuId( Integer.parseInt( Objects.requireNonNull( collectionRecipe.getMetadata().getMenuId() ) ) );
                                meal.setPlanId( Integer.parseInt( Objects.requireNonNull( collectionRecipe.getMetadata().getPlanId() ) ) );
                        }
                        catch ( Exception e )
                        {
                        }

                        if ( collectionRecipe.getMetadata().getSide() != null )
                        {
                                meal.setSideRecipeTitle( collectionRecipe.getMetadata().getSide().getTitle() );
                        }

                        meal.setPlanStyle(collectionRecipe.getMetadata().getPlan_style());
                        meal.setPlanTitleWithoutSize(collectionRecipe.getMetadata().getPlan_title_without_size());
                }

                meal.setDbId( collectionRecipe.get_id() );
                meal.setImageSource( collectionRecipe.getImage() );
                meal.setMainRecipeTitle( collectionRecipe.getName() );

                return meal;
        }


        /**
         * Folds one item's numbers into the running list and returns true once it holds exactly
         * one entry. One number replaces the list; several are appended and the list collapses to
         * the first value that now occurs twice; no positive numbers leaves it unchanged. The flag
         * only picks the meal_number or meal_numbers key.
         */
        private static boolean eliminateMealNumbers ( JSON itemJSON, ArrayList< Integer > mealNumbers, boolean isSingleMealMinus30 )
        {
                ArrayList< Integer > tempMealNumbers;

                if ( isSingleMealMinus30 )
                {
                        tempMealNumbers = parseOutMealNumbers( itemJSON.getString( "meal_number" ) );
                }

                else
                {
                        tempMealNumbers = parseOutMealNumbers( itemJSON.getString( "meal_numbers" ) );
                }

                if ( ! tempMealNumbers.isEmpty() )
                {
                        if ( tempMealNumbers.size() == 1 )
                {
                        mealNumbers.clear();
                        mealNumbers.add( tempMealNumbers.get( 0 ) );
                }

                else
                {
                        // Example: an item with "2,3" leaves [2,3] and returns false; a next item
                        // with "3,4" makes [2,3,3,4], findDuplicate gives 3 and the list becomes
                        // [3], returning true. Repeats come only from different items, as
                        // parseOutMealNumbers drops them within one string.
                        mealNumbers.addAll( tempMealNumbers );

                        int duplicate = findDuplicate( mealNumbers );
                        if ( duplicate > 0 )
                        {
                                mealNumbers.clear();
                                mealNumbers.add( duplicate );
                        }
                }
        }

                return ( mealNumbers.size() == 1 );
        }


        /**
         * Returns the first value in list order that occurs more than once, or 0 when none does; 0
         * can mean "none" because parsed meal numbers are always positive.
         */
        private static int findDuplicate ( ArrayList< Integer > numbers )
        {
                for ( int n : numbers )
                {
                        if ( countOccurrence( n, numbers ) > 1 )
                        {
                                return n;
                        }
                }

                return 0;
        }


        private static int countOccurrence ( int target, ArrayList< Integer > numbers )
        {
                int count = 0;
                for ( int n : numbers )
                {
                        if ( n == target )
                        {
                                count++;
                        }
                }

                return count;
        }


        /**
         * Returns the first single number the running list narrows to, or 0 if it never does;
         * passing false makes each item's meal_numbers field the one read.
         */
        private static int findMealOrder ( JSON planJSON )
        {
        ArrayList< Integer > mealNumbers;
        ArrayList< JSON > itemJSONs = planJSON.getArray( "items" );

        mealNumbers = new ArrayList<>();

        for ( JSON itemJSON : itemJSONs )
        {
                if ( eliminateMealNumbers( itemJSON, mealNumbers, false ) )
                {
                        return mealNumbers.get( 0 );
                }
        }

        return 0;
}

        /**
         * Collects the Items that ItemFactory builds from each entry of the menu's items array, in
         * array order; one entry can add several items.
         */
        public static ArrayList<Item> getItemsFromJson (JSON menuJson, Menu menu)
        {

                ArrayList<Item> items = new ArrayList<>();
                ArrayList<JSON> itemJsons = menuJson.getArray( "items" );

                for ( JSON itemJson : itemJsons )
                {
                        items.addAll(ItemFactory.createFromJson( itemJson, menu));
                }

                return items;
        }



        private static boolean isInList ( int target, ArrayList< Integer > numbers )
        {
                for ( int n : numbers )
                {
                        if ( n == target )
                        {
                                return true;
                        }
                }

                return false;
        }


        /**
         * Splits a comma-separated string into distinct positive integers in first-seen order,
         * e.g. "3,1,3,0" gives [3,1]; pieces stringToInteger turns into 0 or less are dropped, and
         * an invalid string yields an empty list.
         */
        private static ArrayList< Integer > parseOutMealNumbers ( String numberString )
        {
                ArrayList< Integer > numbers = new ArrayList<>();

                if ( StringUtility.isValidString( numberString ) )
                {
                        String[] numberStrings = numberString.split( "," );

                        // split drops trailing empty strings, so input made only of commas gives
                        // an empty array and nothing is added.
                        if ( numberStrings.length > 0 )
                        {
                                try
                                {
                                        for ( String numberText : numberStrings )
                                        {
                                                int number = StringUtility.stringToInteger( numberText, 0 );
                                                if ( ( number > 0 ) && ! isInList( number, numbers ) )
                                                {
                                                        numbers.add( number );
                                                }
                                        }
                                }

                                catch ( NumberFormatException exception )
                                {
                                        exception.printStackTrace();
                                }
                        }
                }
                return numbers;
        }
}
