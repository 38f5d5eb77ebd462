/*
 * A span that copies a Compose DrawStyle onto the TextPaint that draws its text. Fill switches the
 * paint to fill mode. Stroke sets stroke mode and carries over the width, miter, join, cap and
 * path effect. capOf and joinOf translate Compose values into Android Paint enums.
 */
package text.spans

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill as FillStyle
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * A span that applies a [DrawStyle] to text.
 *
 * @see FillStyle
 * @see Stroke
 */
internal class StrokeStyleSpan(
    val style: DrawStyle
) : CharacterStyle(), UpdateAppearance {

    /**
     * Any cap other than the three matched ones falls back to BUTT.
     */
    fun capOf(cap: StrokeCap): Paint.Cap {
        return when {
            cap == StrokeCap.Butt -> Paint.Cap.BUTT
            cap == StrokeCap.Round -> Paint.Cap.ROUND
            cap == StrokeCap.Square -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    /**
     * Any join other than the three matched ones falls back to MITER.
     */
    fun joinOf(join: StrokeJoin): Paint.Join {
        return when {
            join == StrokeJoin.Miter -> Paint.Join.MITER
            join == StrokeJoin.Round -> Paint.Join.ROUND
            join == StrokeJoin.Bevel -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    /**
     * A null paint is ignored. A style that is neither Fill nor Stroke leaves the paint unchanged,
     * including a stroke style left on it earlier.
     */
    override fun updateDrawState(tp: TextPaint?) {
        tp?.let {
            when {
                // Equality check, because Fill is compared as a single object, while Stroke
                // instances carry their own parameters.
                style == FillStyle -> {
                    tp.style = Paint.Style.FILL
                }

                // style is a val, so the type check smart-casts it and gives access to the Stroke
                // fields below.
                style is Stroke -> {
                    tp.style = Paint.Style.STROKE
                    tp.strokeWidth = style.width
                    tp.strokeMiter = style.miter
                    tp.strokeJoin = joinOf(style.join)
                    tp.strokeCap = capOf(style.cap)
                    // A stroke without a path effect clears any path effect already on the paint,
                    // so the stroke is drawn without one.
                    tp.pathEffect = style.pathEffect?.asAndroidPathEffect()
                }
            }
        }
    }
}
