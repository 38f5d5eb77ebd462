/*
 * Converts density-independent pixel sizes to physical pixels using the application context's
 * current display metrics.
 */
package com.taltetor.utility;

import android.util.TypedValue;

import com.taltetor.api.TaltetorAPI;

public class ScreenUtility {

  public static int getPixelFromDIP(int dip) {

    // The cast truncates the fractional result, so at density 1.5, 3 dip gives 4.5 and returns 4.
    return (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dip,
        TaltetorAPI.getApplicationContext().getResources().getDisplayMetrics());
  }
}
