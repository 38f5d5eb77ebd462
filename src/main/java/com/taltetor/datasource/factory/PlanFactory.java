/*
 * Builds Plan objects from login plan JSON, menu-history entries, PlanPreview objects and DorvaTia
 * entries, and updatePlan layers display fields from a plan's own index JSON onto an existing
 * Plan. Each source fills a different set of fields: login JSON supplies subscription, payment and
 * index paths, previews supply tile and index paths for either the family or the for-two variant,
 * and the DorvaTia path derives its index paths from the plan id. createPlansFromLoginIndex runs
 * createFromJson on each login plan and marks the results as part of the meal plan.
 */
package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

public class PlanFactory
{
        /**
         * Never returns null; null JSON gives an empty Plan. Sync state comes from whether the
         * "sync" key exists, not from its value, and an expiry is set only when "expires" is
         * present.
         */
        public static Plan createFromJson ( JSON planJson )
        {
                Plan plan = new Plan();

                if( planJson != null )
                {
                        plan.setIsSync( planJson.has( "sync" ));
                        plan.setSyncMenuId( planJson.getString( "syncMenuId" ));

                        if( planJson.has( "expires" ))
                                plan.setExpiresAt( DateUtility.parse( planJson.getString( "expires" )));

                        plan.setId( planJson.getInteger( "id" ) );
                        plan.setIndexPath( planJson.getString( "index_path" ) );
                        plan.setIndexMD5Path( planJson.getString( "index_md5_path" ) );
                        plan.setBucket( planJson.getString( "bucket" ) );
                        plan.setSwitchable( planJson.getBoolean( "switchable" ) );
                        plan.setPaymentId( planJson.getLong("payment_id"));
                        plan.setProductGroupId( planJson.getLong("product_group_id"));
                        plan.setTitle( planJson.getString( "title" ) );
                        plan.setUpdatedAt( DateUtility.stringToDate(planJson.getString( "updated_at" ), "yyyy-MM-dd'T'HH:mm:ss" ));
                        plan.setSubscriptionLevel(planJson.getString("subscriptionLevel" ) );
                        plan.setPreview( planJson.getBoolean( "preview" ) );
                }

                return plan;
        }


        /**
         * Returns null for null json; the expiry is parsed with the date-only pattern.
         */
        public static Plan createFromMenuHistoryJson ( JSON json )
        {
                Plan plan;

                if ( json != null )
                {
                        int planId = json.getInteger( "planId" );
                        plan = new Plan();
                        plan.setId( planId );
                        plan.setBucket( json.getString( "planBucket" ) );
                        plan.setIndexPath( json.getString( "planJsonPath" ) );
                        plan.setIndexMD5Path( json.getString( "planMd5Path" ) );
                        plan.setExpiresAt( DateUtility.stringToDate( json.getString( "planExpires" ), "yyyy-MM-dd" ) );


                        return plan;
                }

                return null;
        }


        /**
         * Returns null for a null preview. isForTwo picks the index, tile and MD5 paths; both
         * store lists are copied either way, and the plan is marked switchable, a preview and not
         * in the meal plan.
         */
        public static Plan createFromPlanPreview ( PlanPreview planPreview, boolean isForTwo )
        {
                if ( planPreview == null )
                {
                        return null;
                }

                Plan plan = new Plan();

                plan.setTitle( planPreview.getName() );


                plan.setTitleWithoutSize(planPreview.getShortName());

                if ( isForTwo )
                {
                        plan.setIndexPath( planPreview.getFor2PlanIndexPath() );
                        plan.setRectTileImageUrl( planPreview.getFor2PlanTilePath() );
                        plan.setIndexMD5Path( planPreview.getFor2PlanIndexMD5Path() );
                }

                else
                {
                        plan.setIndexPath( planPreview.getPlanIndexPath() );
                        plan.setRectTileImageUrl( planPreview.getPlanTilePath() );
                        plan.setIndexMD5Path( planPreview.getPlanIndexMD5Path() );
                }

                plan.setBucket( planPreview.getPlanBucket() );
                plan.setSwitchable( true );
                plan.setPreview( true );
                plan.setInMealPlan( false );
                plan.setFamilyPlanStores( planPreview.getFamilyPlan() );
                plan.setFor2PlanStores( planPreview.getFor2Plan() );

                return plan;
        }


        /**
         * Returns null for null json. The bucket is fixed and both index paths come from the plan
         * id, e.g. an id that integerToString renders as "42" gives v1/plans/42/index.json and
         * v1/plans/42/index.md5; the expiry is set to yesterday.
         */
        public static Plan createFromDorvaTiaJson ( JSON json )
        {
                Plan plan;

                if ( json != null )
                {
                        int planId = json.getInteger( "planId" );
                        plan = new Plan();
                        plan.setId( planId );
                        String rootPlanPath = StringUtility.integerToString( planId );
                        plan.setBucket( "taltetor-menubuilder" );
                        String indexPath = "v1/plans/" + rootPlanPath + "/index.";
                        plan.setIndexPath( indexPath + "json" );
                        plan.setIndexMD5Path( indexPath + "md5" );
                        plan.setExpiresAt( DateUtility.yesterday() );
                        plan.setTitle( json.getString( "plan_title" ) );
                        plan.setSize( json.getString( "plan_size" ) );
                        plan.setStyle( json.getString( "plan_style" ) );
                        plan.setTitleWithoutSize( json.getString( "plan_title_without_size" ) );

                        return plan;
                }
                return null;
        }


        /**
         * Builds one Plan per entry of the login JSON's plans array, in order, each flagged as in
         * the meal plan.
         */
        public static ArrayList< Plan > createPlansFromLoginIndex ( JSON loginJson, int planCount )
        {
                ArrayList< Plan > plans;
                ArrayList< JSON > planJsons;

                plans = new ArrayList< Plan >();
                planJsons = loginJson.getArray ( "plans" );

                for ( JSON planJson : planJsons )
                {
                        Plan plan = createFromJson( planJson );

                        plan.setInMealPlan( true );
                        plans.add( plan );

                }
                return plans;
        }

        /**
         * Does nothing when either argument is null. Without a mobile_title_without_size key the
         * short title falls back to the mobile title set just before, and the whole JSON is kept
         * as the plan's index JSON.
         */
        public static void updatePlan(Plan plan, JSON planJson)
        {

                if (plan == null || planJson == null) return;

                plan.setId( planJson.getInteger( "id" ) );
                plan.setTitle( planJson.getString( "mobile_title" ) );

                if ( planJson.has( "mobile_title_without_size" ) )
                {
                        plan.setTitleWithoutSize( planJson.getString( "mobile_title_without_size" ) );
                }
                else
                {
                        plan.setTitleWithoutSize(plan.getTitle());
                }
                plan.setSize( planJson.getString( "size" ) );
                plan.setStyle( planJson.getString( "style" ) );
                plan.setStore( planJson.getString( "store" ) );
                plan.setSquareTileImageUrl( planJson.getString( "square_picture_tile_path" ) );
                plan.setRectTileImageUrl( planJson.getString( "rectangle_picture_tile_path" ) );
                plan.setPlanType( planJson.getInteger( "plan_type" ) );
                plan.setShowTips( planJson.getBoolean( "show_tips" ) );
                plan.setSubtitle( planJson.getString( "mobile_subtitle" ) );
                plan.setIndexJson( planJson );

        }
}
