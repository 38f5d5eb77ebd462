package text.spans

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import graphics.StrokeCap
import graphics.StrokeJoin
import drawing.DrawStyle
import drawing.FillStyle
import drawing.Stroke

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
     * Cap values other than butt, round and square fall back to Paint.Cap.BUTT.
     */
    fun capOf(cap: Int): Paint.Cap {
        return when {
            StrokeCap.areEqual(cap, StrokeCap.butt()) -> Paint.Cap.BUTT
            StrokeCap.areEqual(cap, StrokeCap.round()) -> Paint.Cap.ROUND
            StrokeCap.areEqual(cap, StrokeCap.square()) -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    /**
     * Join values other than miter, round and bevel fall back to Paint.Join.MITER.
     */
    fun joinOf(join: Int): Paint.Join {
        return when {
            StrokeJoin.areEqual(join, StrokeJoin.miter()) -> Paint.Join.MITER
            StrokeJoin.areEqual(join, StrokeJoin.round()) -> Paint.Join.ROUND
            StrokeJoin.areEqual(join, StrokeJoin.bevel()) -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    /**
     * A null paint is ignored. A style that is neither FillStyle nor a Stroke leaves the paint as
     * it was.
     */
    override fun updateDrawState(tp: TextPaint?) {
        tp?.let {
            when {
                style == FillStyle -> {
                    tp.style = Paint.Style.FILL
                }

                style is Stroke -> {
                    tp.style = Paint.Style.STROKE
                    tp.strokeWidth = style.width
                    tp.strokeMiter = style.miter
                    tp.strokeJoin = joinOf(style.join)
                    tp.strokeCap = capOf(style.cap)
                    // the stroke's path effect is read but not applied
                    style.pathEffect
                    // Clears any path effect already on the paint, so the stroke is drawn without
                    // one.
                    tp.pathEffect = null
                }
            }
        }
    }
}
