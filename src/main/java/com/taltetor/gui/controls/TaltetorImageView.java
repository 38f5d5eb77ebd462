/*
 * Image view whose setters ignore a null bitmap, leaving the current image and scale type
 * untouched. Otherwise they show the bitmap with the given scale type, or with FIT_XY by default.
 */
package com.taltetor.gui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TaltetorImageView extends AppCompatImageView {

    public TaltetorImageView(Context context) {
        super(context);
    }
    public TaltetorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TaltetorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBitmap(Bitmap bitmap, ScaleType scaleType) {
        if(bitmap != null) {
            setImageBitmap(bitmap);
            setScaleType(scaleType);
        }
    }
    public void setBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            setImageBitmap(bitmap);
            // FIT_XY scales width and height independently, so the bitmap's aspect ratio is not
            // kept.
            setScaleType(ScaleType.FIT_XY);
        }
    }
}
