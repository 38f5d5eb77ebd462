/*
 * Copies one slug JSON entry field by field into a new MenuSlug.
 */
package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.MenuSlug;
import com.taltetor.utility.JSON;

public class MenuSlugFactory
{
        /**
         * Keys map one to one onto setters; ids are read as integers, and updated_at stays the raw
         * string rather than being parsed to a Date as the other factories do.
         */
        public static MenuSlug createFromJson ( JSON json )
        {
                MenuSlug menuSlug = new MenuSlug();

                menuSlug.setId( json.getInteger( "id" ) );
                menuSlug.setMenuId( json.getInteger( "menu_id" ) );
                menuSlug.setMenuSlug( json.getString( "menu_slug" ) );
                menuSlug.setMenuJsonPath( json.getString( "menu_json_path" ) );
                menuSlug.setMenuJsonMd5( json.getString( "menu_json_md5" ) );
                menuSlug.setMenuPdfPath( json.getString( "menu_pdf_path" ) );
                menuSlug.setMenuPdfMd5( json.getString( "menu_pdf_md5" ) );
                menuSlug.setPlanId( json.getInteger( "plan_id" ) );
                menuSlug.setPlanSlug( json.getString( "plan_slug" ) );
                menuSlug.setPlanTitle( json.getString( "plan_title" ) );
                menuSlug.setPlanJsonPath( json.getString( "plan_json_path" ) );
                menuSlug.setFullSlug( json.getString( "full_slug" ) );
                menuSlug.setBucketName( json.getString( "bucket_name" ) );
                menuSlug.setBucketPath( json.getString( "bucket_path" ) );
                menuSlug.setUpdatedAt( json.getString( "updated_at" ) );

                return menuSlug;
        }
}
