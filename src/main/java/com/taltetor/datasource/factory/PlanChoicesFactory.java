/*
 * Turns the plan-choices JSON into a PlanChoices holding plan previews, the last update time and
 * an md5, built through PlanPreviewFactory, and keeps the raw JSON on the result.
 */
package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;

import java.util.ArrayList;
import java.util.Date;

public class PlanChoicesFactory
{
        public static PlanChoices createFromJson ( JSON json )
        {
                // A missing md5 defaults to "0", so PlanChoices always receives a non-null value.
                String md5 = json.get( "md5" );

                if ( md5 == null )
                {
                        md5 = "0";
                }

                Date lastUpdate = DateUtility.stringToDate( json.get( "lastUpdate" ), "yyyy-MM-dd'T'HH:mm:ss" );
                ArrayList< JSON > planPreviewJSONs = json.getArray( "plans" );
                ArrayList< PlanPreview > planPreviews = createPlanPreviews( planPreviewJSONs );

                PlanChoices planChoices = new PlanChoices( planPreviews, lastUpdate, md5 );

                planChoices.setJson( json );

                return planChoices;
        }


        /**
         * Previews for which PlanPreviewFactory returns null are left out, so the list can be
         * shorter than the input array.
         */
        private static ArrayList< PlanPreview > createPlanPreviews ( ArrayList< JSON > planPreviewJSONs )
        {
                ArrayList< PlanPreview > planPreviews = new ArrayList< PlanPreview >();

                for ( JSON planPreviewJSON : planPreviewJSONs )
                {
                        PlanPreview planPreview = PlanPreviewFactory.createFromJson( planPreviewJSON );
                        if ( planPreview != null )
                        {
                                planPreviews.add( planPreview );
                        }
                }

                return planPreviews;
        }
}
