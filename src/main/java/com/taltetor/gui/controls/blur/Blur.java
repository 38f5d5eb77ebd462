/*
 * Returns a blurred bitmap at half the input's width and height, or null if scaling fails. The
 * scaled bitmap is copied into a RenderScript allocation and blurred by the intrinsic blur script
 * into a second allocation. The result is then written back over the scaled bitmap.
 */
package com.taltetor.gui.controls.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class Blur {
    public static Bitmap apply(Context context, Bitmap image, int radius) {
        try {
            // Integer halving turns a 1 px side into 0, which makes createScaledBitmap throw; that
            // lands in the catch and yields null.
            image = Bitmap.createScaledBitmap(image, image.getWidth()/2, image.getHeight()/2, false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = null;

        final Allocation input = Allocation.createFromBitmap(rs, image, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        final Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // RenderScript's blur intrinsic accepts only radii above 0 and up to 25.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(input);
        theIntrinsic.forEach(output);
        output.copyTo(image);

        // The allocations, script and context hold native resources, so they are released once the
        // pixels are copied out.
        input.destroy();
        output.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return image;
    }

}
