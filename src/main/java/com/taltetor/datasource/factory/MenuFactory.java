/*
 * Builds Menu objects from a plan's menu list, from menu-history entries and from a bare DorvaTia
 * id, copying bucket, plan id and plan title from the Plan. createMenusFromPlanJson sorts the
 * plan's menus by publish date and keeps either a limited count of already-published menus or only
 * the plan's sync menu, building each through createFromJson and updateMenu. updateMenuDetails
 * fills an existing Menu from a full menu document and pushes its items, meals, recipes, ads and
 * tips into the TaltetorAPI session, checking the session first so meals and recipes keep their
 * favorite flag.
 */
package com.taltetor.datasource.factory;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.MenuTip;
import com.taltetor.datasource.model.Model;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;
import com.taltetor.utility.JsonDateComparator;
import com.taltetor.utility.PerformanceDebugHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Builds Menu objects from plan JSON, menu-history JSON and DorvaTia JSON, and fills menu details
 * into the session.
 */
public class MenuFactory
{
        /**
         * Never returns null: a null menuJSON gives an empty Menu.
         */
        public static Menu createFromJson ( Plan plan, JSON menuJSON )
        {
                Menu menu = new Menu();

                if ( menuJSON != null )
                {
                        updateMenu( plan, menu, menuJSON );
                }

                return menu;
        }


        /**
         * Never returns null; a null json leaves the Menu empty. Unlike updateMenu, from and to
         * are read here with the full timestamp pattern, and the menu is flagged as added to
         * history.
         */
        public static Menu createFromMenuHistoryJson ( Plan plan, JSON json )
        {
                Menu menu = new Menu();

                if ( json != null )
                {
                        menu.setId( json.getInteger( "id" ) );
                        menu.setMenuJsonPath( json.getString( "json_path" ) );
                        menu.setMenuJsonMD5( json.getString( "json_md5" ) );
                        menu.setPublishedAt( json.getDate( "publish_date", "yyyy-MM-dd'T'HH:mm:ss" ) );
                        menu.setUpdatedAt( json.getDate( "updated_at", "yyyy-MM-dd'T'HH:mm:ss" ) );
                        menu.setWeek( json.getInteger( "week_number" ) );
                        menu.setFrom( json.getDate( "from", "yyyy-MM-dd'T'HH:mm:ss" ) );
                        menu.setTo( json.getDate( "to", "yyyy-MM-dd'T'HH:mm:ss" ) );
                        menu.setAddedToHistory( true );
                        menu.setBucket( plan.getBucket() );
                        menu.setPlanId( plan.getId() );
                        menu.setPlanTitleWithoutSize( plan.getTitleWithoutSize() );
                }

                return menu;
        }


        /**
         * Returns null for null json; otherwise the new Menu, holding only its id and plan fields,
         * is added to the session before it is returned, so each call registers a menu there.
         */
        public static Menu createFromDorvaTiaJson ( JSON json, Plan plan )
        {
                if ( json != null )
                {
                        int menuId = json.getInteger( "menuId" );
                        Menu menu = new Menu();

                        menu.setId( menuId );
                        menu.setPlanId( plan.getId() );
                        menu.setBucket( plan.getBucket() );
                        menu.setPlanTitleWithoutSize( plan.getTitleWithoutSize() );

                        TaltetorAPI.getSession().addMenu( menu );

                        return menu;
                }

                return null;
        }


        /**
         * Always returns a list, empty when plan or planJSON is null. With limit -1 only menus
         * whose id equals the plan's sync menu id are built; any other limit keeps menus published
         * on or before the server date, up to a count.
         */
        public static ArrayList< Menu > createMenusFromPlanJson ( Plan plan, JSON planJSON, int limit, boolean clubMenusOnly, boolean storeMenusOnly )
        {
                ArrayList< JSON > menuJSONs;
                ArrayList< Menu > menus = new ArrayList< Menu >();

                if ( ( plan != null ) && ( planJSON != null ) )
                {
                        Date now = DateUtility.getAmazonServerDate();
                        menuJSONs = planJSON.getArray( "menus" );

                        // The menu list is sorted by publish_date before any filtering, so the
                        // count keeps the first eligible menus in the comparator's order.
                        Collections.sort( menuJSONs, new JsonDateComparator( "publish_date" ) );
                {

                        if ( limit != - 1 )
                        {
                                int added = 0;
                                // The count is never below 2: limit 0 or 1 gives 2, limit 5 gives
                                // 5. Club-only, store-only and trending plans raise it to the
                                // whole list, e.g. 8 menus give 8, though future-dated menus are
                                // still skipped.
                                int range = ( limit < 2 ) ? 2 : limit;

                                // if club plan only, display all menus
                                // if store menus only, display all menus
                                // if trending plan, display all menus
                                if ( clubMenusOnly || storeMenusOnly || plan.isTrendingPlan() )
                                {
                                        range = menuJSONs.size();
                                }

                                // added counts only menus that passed the date check, so with a
                                // count of 3 and menus dated past, future, past, past, the loop
                                // takes the three past ones.
                                for ( int i = 0; ( i < menuJSONs.size() ) && ( added < range ); i++ )
                                {
                                        JSON menuJSON = menuJSONs.get( i );
                                        String publish_date = menuJSON.getString( "publish_date" );

                                        Date date = DateUtility.stringToDate( publish_date, "yyyy-MM-dd'T'HH:mm:ss" );

                                        if ( DateUtility.beforeOrOnDate( date, now ) )
                                        {
                                                Menu menu = createFromJson( plan, menuJSON );
                                                if ( menu != null )
                                                {
                                                        menus.add( menu );
                                                        added++;
                                                }
                                        }
                                }
                        }

                        else
                        {
                                for ( JSON menuJson : menuJSONs )
                                {
                                        if ( plan.getSyncMenuId().equals( menuJson.get( "id" ) ) )
                                        {
                                                Menu menu = createFromJson( plan, menuJson );
                                                if ( menu != null )
                                                {
                                                        menus.add( menu );
                                                }
                                        }
                                }
                        }
                }

        }

                return menus;
        }


        /**
         * Overwrites each field it sets; from and to use the date-only pattern while publish and
         * update dates use the timestamp pattern.
         */
        private static void updateMenu ( Plan plan, Menu menu, JSON menuJSON )
        {
                menu.setId( menuJSON.getInteger( "id" ) );
                menu.setImageSource( menuJSON.getString( "image" ) );
                menu.setIntro( menuJSON.getString( "intro" ) );
                menu.setTitle( menuJSON.getString( "title" ) );
                menu.setServings( menuJSON.getString( "servings" ) );
                menu.setMenuJsonPath( menuJSON.getString( "json_path" ) );
                menu.setMenuJsonMD5( menuJSON.getString( "json_md5" ) );
                menu.setPublishedAt( DateUtility.stringToDate( menuJSON.getString( "publish_date" ), "yyyy-MM-dd'T'HH:mm:ss" ) );
                menu.setUpdatedAt( DateUtility.stringToDate( menuJSON.getString( "updated_at" ), "yyyy-MM-dd'T'HH:mm:ss" ) );
                menu.setWeek( menuJSON.getInteger( "week_number" ) );
                menu.setFrom( DateUtility.stringToDate( menuJSON.getString( "from" ), "yyyy-MM-dd" ) );
                menu.setTo( DateUtility.stringToDate( menuJSON.getString( "to" ), "yyyy-MM-dd" ) );
                menu.setBucket( plan.getBucket() );
                menu.setPlanId( plan.getId() );
                menu.setPlanTitleWithoutSize( plan.getTitleWithoutSize() );
        }


        /**
         * Returns after the performance event is prepared but before it is sent when menu or
         * menuData is null; the success event is sent only when the whole method runs. The id is
         * set first because items, meals, ads and tips take their menu id from the menu.
         */
        public static void updateMenuDetails ( Plan plan, Menu menu, JSON menuData )
        {
                PerformanceDebugHelper debugHelper = PerformanceDebugHelper.INSTANCE;
                String key = "updateMenuDetails";
                String instance = "MenuFactory";
                debugHelper.prepareEvent( key, instance );

                if ( ( menu == null ) || ( menuData == null ) )
                {
                        return;
                }

                menu.setId( menuData.getInteger( "id" ) );
                // Refreshed details mark the menu unread.
                menu.setRead( false );
                menu.setWeek( menuData.getInteger( "week_number" ) );
                menu.setFrom( DateUtility.stringToDate( menuData.getString( "from" ), "yyyy-MM-dd" ) );
                menu.setTo( DateUtility.stringToDate( menuData.getString( "to" ), "yyyy-MM-dd" ) );
                menu.setServings( menuData.getString( "servings" ) );
                menu.setTitle( menuData.getString( "title" ) );
                menu.setIntro( menuData.getString( "intro" ) );
                menu.setImageSource( menuData.getString( "image" ) );

                ArrayList< Item > items = new ArrayList< Item >();
                ArrayList< JSON > itemJsons = menuData.getArray( "items" );

                for ( JSON itemJson : itemJsons )
                {
                        items.addAll(ItemFactory.createFromJson( itemJson, menu));
                }

                TaltetorAPI.getSession().addItems( items );

                ArrayList< JSON > mealJsons = menuData.getArray( "meals" );

                for ( JSON mealJson : mealJsons )
                {
                        // A meal or recipe already in the session with the same id passes its
                        // favorite flag into the newly built one; one not yet in the session
                        // starts as not favorite.
                        Model existingMeal = TaltetorAPI.getSession().getMeal(mealJson.getInteger( "id" ));
                        boolean isAdded = existingMeal != null && existingMeal.isFavorite();
                        // menu is non-null here, so createFromJson returns a Meal, which is added
                        // to the session before its recipes and ads are built from it.
                        Meal meal = MealFactory.createFromJson(mealJson, plan, menu, isAdded);

                        TaltetorAPI.getSession().addMeal(meal);

                        ArrayList< JSON > recipeJsons = mealJson.getArray( "recipes" );

                        for ( JSON recipeJson : recipeJsons )
                        {
                                Model existingRecipe = TaltetorAPI.getSession().getRecipe(recipeJson.getInteger( "id" ));
                                boolean inRecipeBox = existingRecipe != null && existingRecipe.isFavorite();

                                TaltetorAPI.getSession().addRecipe(RecipeFactory.createFromJson(recipeJson, meal, inRecipeBox));
                        }

                        ArrayList< JSON > adJsons = mealJson.getArray( "ads" );
                        // Ads are read only when AndroidHelper.isValidCollection accepts the
                        // array.
                        if ( AndroidHelper.isValidCollection( adJsons ) )
                        {
                                for ( JSON adJSON : adJsons)
                                {
                                        TaltetorAPI.getSession().addAdvertisement(AdvertisementFactory.createFromJSON(adJSON, menu, meal));
                                }
                        }
                }


                ArrayList< MenuTip > tips = new ArrayList< MenuTip >();
                ArrayList< JSON > tipJsons = menuData.getArray( "tips" );

                for ( JSON tipJson : tipJsons )
                {
                        tips.add(MenuTipFactory.createFromJson( tipJson, menu ));
                }

                // All tips are stored in one call keyed by the menu id, after every meal is
                // processed.
                TaltetorAPI.getSession().addMenuTips(menu.getId(), tips);


                debugHelper = PerformanceDebugHelper.INSTANCE;
                key = "updateMenuDetails";
                instance = "MenuFactory";
                debugHelper.sendEvent( key, instance, "success", null, null );
        }
}
