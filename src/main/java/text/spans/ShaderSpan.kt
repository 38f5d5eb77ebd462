/*
 * A text span that paints characters with a shader built from a brush at the span's current size,
 * and applies a fixed alpha to the paint. The size is held in snapshot state and the shader is
 * derived from it, so createShader runs again only after the size changes.
 */
package text.spans

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import geometry.Size
import graphics.ShaderBrush
import platform.TextPaintKt
import runtime.MutableState
import runtime.SnapshotStates
import runtime.State

internal class ShaderSpan(
    val source: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {
    /**
     * Starts as Size.unspecified(), so no shader is applied until a size is assigned.
     */
    private val sizeState: MutableState<Size> = SnapshotStates.mutableStateOf(Size.box(Size.unspecified()))

    var size: Long
        get() = sizeState.value.unbox()
        set(value) {
            sizeState.value = Size.box(value)
        }

    private val shaderState: State<Shader?> = SnapshotStates.derivedStateOf {
        // no shader while the size is unset or empty
        if (size == 9205357640488583168L || Size.isEmpty(size)) {
            null
        } else {
            source.createShader(size)
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        TextPaintKt.setAlpha(paint, alpha)
        // Reading the derived state returns the cached shader, or null while the size is unset or
        // empty.
        paint.shader = shaderState.value
    }
}
