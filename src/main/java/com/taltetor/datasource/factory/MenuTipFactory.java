/*
 * Builds a MenuTip from a tip JSON entry and ties it to the given menu's id.
 */
package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.MenuTip;
import com.taltetor.utility.JSON;

public class MenuTipFactory
{
        public static MenuTip createFromJson ( JSON menuTipJson, Menu menu )
        {
                MenuTip menuTip = new MenuTip();
                menuTip.setTitle( menuTipJson.getString( "title" ) );
                // The tip text comes from the "name" key.
                menuTip.setText( menuTipJson.getString( "name" ) );
                menuTip.setCategory( menuTipJson.getString( "category" ) );

                // A "misc" category in any letter case becomes "Miscellaneous"; other categories
                // are kept as given.
                if ( menuTip.getCategory().equalsIgnoreCase( "misc" ) )
                {
                        menuTip.setCategory( "Miscellaneous" );
                }

                menuTip.setOrder( menuTipJson.getInteger( "order" ) );
                menuTip.setMenuId( menu.getId() );
                return menuTip;
        }
}
