/*
 * Counts calendar days between two instants and sets a ListView's height so that every row is
 * shown.
 */
package com.taltetor.utility;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.Calendar;

public class Utility
{
    public static int numDaysBetween(Calendar cal, long earlierTime, long laterTime)
    {
        // Equal or reversed times give 0.
        if (laterTime <= earlierTime)
            return 0;
        cal.setTimeInMillis(laterTime);
        int later_year = cal.get(Calendar.YEAR);
        int later_day = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTimeInMillis(earlierTime);
        // Counts calendar days, not 24-hour spans, in cal's time zone: the day-of-year difference
        // plus the length of each year crossed. From the last day of a 365-day year to the first
        // day of the next, this gives 1 - 365 + 365 = 1. cal is left changed.
        int days = later_day - cal.get(Calendar.DAY_OF_YEAR);
        while (cal.get(Calendar.YEAR) < later_year)
        {
            days += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            cal.add(Calendar.YEAR, 1);
        }
        Log.e("Days", String.valueOf(days));
        return days;
    }
    
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) 
        {
            return;
        }
 
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) 
        {
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Each row is made fresh and measured no wider than the list; dividers sit only between
        // rows, so 3 rows of 50 px with 2 px dividers give 150 + 4 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
