/*
 * Orders two items by parsed name only when both have the section category "Staples". Any other
 * pair compares as equal, so a stable sort keeps such items in their existing order.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Item;

import java.util.Comparator;

public class StaplesCategoryComparator implements Comparator<Item>
{
    /**
     * Constructor
     */
    public StaplesCategoryComparator()
    {
    }

    @Override
    public int compare(Item item1, Item item2)
    {
        try
        {

            String sectionCategory1 = item1.getSectionCategory();
            String sectionCategory2 = item2.getSectionCategory();

            // For two "Staples" values strComp is 0 here, so the result comes from comparing
            // parsed names with String.compareTo, which is case-sensitive.
            if (sectionCategory1.equals("Staples")
                    && sectionCategory2.equals("Staples")){
                int strComp = String.CASE_INSENSITIVE_ORDER.compare(sectionCategory1,sectionCategory2);
                if(sectionCategory1.equalsIgnoreCase("Completed") && sectionCategory2.equalsIgnoreCase("Completed")){
                    strComp = 0;
                }
                else if(sectionCategory1.equalsIgnoreCase("Completed"))
                    strComp = 1;
                else if(sectionCategory2.equalsIgnoreCase("Completed"))
                    strComp = -1;

                if(strComp == 0)
                    strComp =  item1.getParsedName().compareTo(item2.getParsedName());

                return strComp;
            }

        }
        catch (Exception e)
        {
            // A null section category or parsed name throws above, is printed here, and the pair
            // is treated as equal.
            e.printStackTrace();
        }
        return 0;
    }

}
