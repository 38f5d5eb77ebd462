/*
 * Shrinks a TextView's font until its text fits: scaleTextView asks getHeightOfMultiLineText for
 * the wrapped height at a candidate pixel size and lowers the size one unit at a time.
 */
package com.taltetor.utility;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class TextViewHelper
{
    public static int getHeightOfMultiLineText(String text, float textSize, int lineWidth)
    {
        int finalNumberOfLines = 0;
        Paint paint = new TextPaint();
        paint.setTextSize(textSize);
        int start = 0, end = text.length();
        while (start < text.length())
        {
            end = text.length();
            // breakText gives how many characters fit in lineWidth; Math.max(1, ...) makes each
            // pass advance even when none fit, and each pass counts one line. Empty text gives 0
            // lines and height 0.
            start += Math.max(1, paint.breakText(text, start, end, true, lineWidth, null));
            finalNumberOfLines += 1;
        }
        Rect rect = new Rect();
        paint.getTextBounds("Yy", 0, 2, rect);
        // Line height is the bounds of "Yy", plus a quarter line per gap: 3 lines of 20 px give 60
        // + 10 = 70.
        int heightPadding = (int) Math.max(0, (finalNumberOfLines - 1) * rect.height() * 0.25);
        int finalHeight = (finalNumberOfLines * rect.height()) + heightPadding;
        return (int) Math.floor(finalHeight);
    }

    public static void scaleTextView(TextView view, float initialFontSize)
    {
        boolean foundMax = false;
        int height = view.getHeight();
        int width = view.getWidth();
        float fontSize = initialFontSize;

        // keep dropping the font size until the text fits the textview or cannot shrink further
        while (!foundMax)
        {
            int multiLineTextHeight = getHeightOfMultiLineText(view.getText().toString(), fontSize, width);

            // The size never goes below 1: from 5, text that never fits tries 5, 4, 3, 2 and 1 and
            // keeps 1. Before layout the view's width and height are 0.
            if (multiLineTextHeight > height && fontSize - 1.0f > 0)
            {
                fontSize -= 1.0f;
            }
            else
            {
                foundMax = true;
            }
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        float spFontSize = (fontSize) / (metrics.scaledDensity * 1.2f);
        view.setTextSize(spFontSize);
    }
}
