/*
 * Holds five composable lambdas as singleton fields, each wrapped once by q0_2.q with its own
 * fixed integer key and a trailing false. The first three build menu-style rows that share one
 * identical row setup and differ only in label text, icon and, for Delete, a tint. Each row's icon
 * vector is built on first use and stored in a static field in another object, so later
 * compositions reuse it instead of rebuilding the path. The last two lambdas nest: lambda_5 draws
 * a sized, padded, rounded container and passes lambda_4 in as its content.
 */
package com.taltetor.gui.compose.cards

import androidx.compose.ui.layout.a
import androidx.compose.ui.platform.l2_2
import com.bumptech.glide.c_2
import com.google.android.gms.internal.measurement.e5_2
import com.google.android.gms.internal.measurement.q0_2
import d1.k1_2
import e0.c1_2
import e0.h6_2
import h2.b_2
import h2.j_2
import j0.a0_2
import j0.b0_2
import j0.k_2
import j0.r1_2
import m1.e0_2
import q0.o_2
import t.g_2
import t.u2_2
import u0.e_2
import u0.i_2
import u0.l_2
import w.b1_2
import w.d_2
import w.w0_2
import w.x0_2
import z0.p_2

/**
 * Kotlin initializes these properties once, when the object is first accessed, so every caller
 * shares the same lambda instances rather than getting new ones per composition.
 */
object `ComposableSingletons$RecipeEntityCardKt`
{
    // "Edit" dropdown menu entry: label followed by the Filled.Create icon
    internal val lambda_1: (x0_2, k_2, Int) -> Unit = q0_2.q(-1041536199, fun(scope: x0_2, composer: k_2, changed: Int) {
            // Only the bits under mask 0x51 are compared with 16. For example, changed = 0x10
            // gives 0x10, which matches, so the composer is asked whether it can skip. changed =
            // 0x11 gives 0x11, which does not match, so the row is always emitted.
            if ((changed and 0x51) == 16) {
                val skipComposer = composer as a0_2
                if (skipComposer.A()) {
                    skipComposer.U()
                    // Returning here skips the whole row, including the icon cache lookup below.
                    return
                }
            }
            val marker: g_2 = b0_2.a
            val modifier: l_2 = b1_2.e(i_2.a)
            val arrangement: d_2 = w.i_2.g
            val alignment: e_2 = u2_2.j
            val a0 = composer as a0_2
            a0.a0(693286680)
            // The measure policy is derived from the arrangement and alignment chosen just above,
            // so changing either of them changes how the row measures its children.
            val measurePolicy: e0_2 = w0_2.a(arrangement, alignment, a0)
            a0.a0(-1323940314)
            // All three values are read from the composer before the node is started, and they are
            // written back in matching pairs after the node exists.
            val density = a0.k(androidx.compose.ui.platform.b1_2.e) as b_2
            val layoutDirection = a0.k(androidx.compose.ui.platform.b1_2.k) as j_2
            val viewConfiguration = a0.k(androidx.compose.ui.platform.b1_2.p) as l2_2
            val nodeFactory: o1.l_2 = o1.i_2.b
            val skippableContent: o_2 = a.k(modifier)
            if (a0.a_2 !is j0.d_2) {
                aa.e_2.v()
            }
            a0.d0()
            // The branch on a0.L picks between passing the node factory and calling p0(). The same
            // sequence appears unchanged in all three rows, so an edit here must be copied to the
            // other two.
            if (a0.L) {
                a0.l(nodeFactory)
            } else {
                a0.p0()
            }
            a0.x = false
            aa.e_2.I(a0, measurePolicy, o1.i_2.e)
            aa.e_2.I(a0, density, o1.i_2.d_3)
            aa.e_2.I(a0, layoutDirection, o1.i_2.f)
            unnamed.a.w(0, skippableContent, unnamed.a.g(a0, viewConfiguration, o1.i_2.g, a0, "composer", a0), a0, 2058660585)
            // Only the label literal varies between the rows. The remaining arguments are
            // positional placeholders, and their order must match h6_2.b's parameter list exactly.
            h6_2.b("Edit", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, a0, 6, 0,
                131070)
            // Icon vector is built once and cached
            var icon: d1.e_2? = y9.a.f
            if (icon == null) {
                // The builder is given 24.0f for each dimension, and every coordinate in the path
                // stays inside that 24-unit box. The largest value used is 21.0f.
                val builder = d1.d_2("Filled.Create", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224)
                val emptyPath = k1_2.a
                val fill = z0.e0_2(p_2.c)
                val path = r1_2(1)
                path.l(3.0f, 17.25f)
                path.p(21.0f)
                path.i(3.75f)
                path.j(17.81f, 9.94f)
                path.k(-3.75f, -3.75f)
                path.j(3.0f, 17.25f)
                path.c()
                path.l(20.71f, 7.04f)
                path.e(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                path.k(-2.34f, -2.34f)
                path.e(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                path.k(-1.83f, 1.83f)
                path.k(3.75f, 3.75f)
                path.k(1.83f, -1.83f)
                path.c()
                // The finished path data from path.a is attached with the fill made from p_2.c
                // before the vector is built.
                d1.d_2.c(builder, path.a, fill, 1.0f, 2, 1.0f)
                icon = builder.d()
                // The shared static field is written only when it was null, so the first
                // composition pays the build cost and every later one takes the fast path.
                y9.a.f = icon
            }
            // At this point icon was either read non-null from the cache or assigned from
            // builder.d() just above.
            c1_2.b(icon!!, null, 0L, a0, 48, 12)
            unnamed.a.y(a0, false, true, false, false)
        },
        false
    )

    // "Inspect object" dropdown menu entry: label followed by the Filled.Search icon
    internal val lambda_2: (x0_2, k_2, Int) -> Unit = q0_2.q(676242992, fun(scope: x0_2, composer: k_2, changed: Int) {
            // This uses the same skip test as the Edit row. When changed is 0x10, the composer may
            // skip the entry.
            if ((changed and 0x51) == 16) {
                val skipComposer = composer as a0_2
                if (skipComposer.A()) {
                    skipComposer.U()
                    return
                }
            }
            val marker: g_2 = b0_2.a
            val modifier: l_2 = b1_2.e(i_2.a)
            val arrangement: d_2 = w.i_2.g
            val alignment: e_2 = u2_2.j
            val a0 = composer as a0_2
            a0.a0(693286680)
            val measurePolicy: e0_2 = w0_2.a(arrangement, alignment, a0)
            a0.a0(-1323940314)
            val density = a0.k(androidx.compose.ui.platform.b1_2.e) as b_2
            val layoutDirection = a0.k(androidx.compose.ui.platform.b1_2.k) as j_2
            val viewConfiguration = a0.k(androidx.compose.ui.platform.b1_2.p) as l2_2
            val nodeFactory: o1.l_2 = o1.i_2.b
            val skippableContent: o_2 = a.k(modifier)
            if (a0.a_2 !is j0.d_2) {
                aa.e_2.v()
            }
            a0.d0()
            if (a0.L) {
                a0.l(nodeFactory)
            } else {
                a0.p0()
            }
            a0.x = false
            aa.e_2.I(a0, measurePolicy, o1.i_2.e)
            aa.e_2.I(a0, density, o1.i_2.d_3)
            aa.e_2.I(a0, layoutDirection, o1.i_2.f)
            unnamed.a.w(0, skippableContent, unnamed.a.g(a0, viewConfiguration, o1.i_2.g, a0, "composer", a0), a0, 2058660585)
            // This row differs from Edit only in this label, the icon path and the cache field.
            h6_2.b("Inspect object", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, a0, 6,
                0, 131070)
            // Icon vector is built once and cached
            var icon: d1.e_2? = c_2.b
            if (icon == null) {
                // The coordinates stay within the 24-unit box; the largest value used is 20.49f.
                val builder = d1.d_2("Filled.Search", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224)
                val emptyPath = k1_2.a
                val fill = z0.e0_2(p_2.c)
                val path = r1_2(1)
                path.l(15.5f, 14.0f)
                path.i(-0.79f)
                path.k(-0.28f, -0.27f)
                path.d(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
                path.d(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
                path.m(3.0f, 5.91f, 3.0f, 9.5f)
                path.m(5.91f, 16.0f, 9.5f, 16.0f)
                path.e(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
                path.k(0.27f, 0.28f)
                path.q(0.79f)
                path.k(5.0f, 4.99f)
                path.j(20.49f, 19.0f)
                path.k(-4.99f, -5.0f)
                path.c()
                path.l(9.5f, 14.0f)
                path.d(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                path.m(7.01f, 5.0f, 9.5f, 5.0f)
                path.m(14.0f, 7.01f, 14.0f, 9.5f)
                path.m(11.99f, 14.0f, 9.5f, 14.0f)
                path.c()
                d1.d_2.c(builder, path.a, fill, 1.0f, 2, 1.0f)
                icon = builder.d()
                c_2.b = icon
            }
            c1_2.b(icon!!, null, 0L, a0, 48, 12)
            unnamed.a.y(a0, false, true, false, false)
        },
        false
    )

    // "Delete" dropdown menu entry: tinted label followed by the tinted Filled.Warning icon
    internal val lambda_3: (x0_2, k_2, Int) -> Unit = q0_2.q(-1455422095, fun(scope: x0_2, composer: k_2, changed: Int) {
            if ((changed and 0x51) == 16) {
                val skipComposer = composer as a0_2
                if (skipComposer.A()) {
                    skipComposer.U()
                    return
                }
            }
            val marker: g_2 = b0_2.a
            val modifier: l_2 = b1_2.e(i_2.a)
            val arrangement: d_2 = w.i_2.g
            val alignment: e_2 = u2_2.j
            val a0 = composer as a0_2
            a0.a0(693286680)
            val measurePolicy: e0_2 = w0_2.a(arrangement, alignment, a0)
            a0.a0(-1323940314)
            val density = a0.k(androidx.compose.ui.platform.b1_2.e) as b_2
            val layoutDirection = a0.k(androidx.compose.ui.platform.b1_2.k) as j_2
            val viewConfiguration = a0.k(androidx.compose.ui.platform.b1_2.p) as l2_2
            val nodeFactory: o1.l_2 = o1.i_2.b
            val skippableContent: o_2 = a.k(modifier)
            if (a0.a_2 !is j0.d_2) {
                aa.e_2.v()
            }
            a0.d0()
            if (a0.L) {
                a0.l(nodeFactory)
            } else {
                a0.p0()
            }
            a0.x = false
            aa.e_2.I(a0, measurePolicy, o1.i_2.e)
            aa.e_2.I(a0, density, o1.i_2.d_3)
            aa.e_2.I(a0, layoutDirection, o1.i_2.f)
            unnamed.a.w(0, skippableContent, unnamed.a.g(a0, viewConfiguration, o1.i_2.g, a0, "composer", a0), a0, 2058660585)
            // The same tint value goes to both the label and the icon so that the two match. The
            // Edit and Inspect rows pass 0L in that slot instead.
            val tint: Long = p_2.f
            // The integer flags here differ from the other rows (390 and 131066 instead of 6 and
            // 131070) because this call passes an extra argument. They must be kept consistent
            // with the arguments actually supplied.
            h6_2.b("Delete", null, tint, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, a0, 390, 0,
                131066)
            // Icon vector is built once and cached
            var icon: d1.e_2? = com.bumptech.glide.d_2.a_2
            // The Warning vector is cached in com.bumptech.glide.d_2.a_2, distinct from the other
            // two rows' fields.
            if (icon == null) {
                val builder = d1.d_2("Filled.Warning", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224)
                val emptyPath = k1_2.a
                val fill = z0.e0_2(p_2.c)
                val path = r1_2(1)
                path.l(1.0f, 21.0f)
                path.i(22.0f)
                path.j(12.0f, 2.0f)
                path.j(1.0f, 21.0f)
                path.c()
                path.l(13.0f, 18.0f)
                path.i(-2.0f)
                path.q(-2.0f)
                path.i(2.0f)
                path.q(2.0f)
                path.c()
                path.l(13.0f, 14.0f)
                path.i(-2.0f)
                path.q(-4.0f)
                path.i(2.0f)
                path.q(4.0f)
                path.c()
                d1.d_2.c(builder, path.a, fill, 1.0f, 2, 1.0f)
                icon = builder.d()
                com.bumptech.glide.d_2.a_2 = icon
            }
            // The tint is passed a second time here. If it is changed in only one place, the icon
            // and the label will no longer match.
            c1_2.b(icon!!, null, tint, a0, 3120, 4)
            unnamed.a.y(a0, false, true, false, false)
        },
        false
    )

    // Text content of the minimal dialog
    internal val lambda_4: (k_2, Int) -> Unit = q0_2.q(-1288779282, fun(composer: k_2, changed: Int) {
            // This lambda takes no scope, so the mask is 0xb rather than 0x51. changed = 2 masks
            // to 2 and may skip, while changed = 3 masks to 3 and always emits.
            if ((changed and 0xb) == 2) {
                val skipComposer = composer as a0_2
                if (skipComposer.A()) {
                    skipComposer.U()
                    return
                }
            }
            val marker: g_2 = b0_2.a
            // The text gets a modifier built from i_2.a through b1_2.e and then b1_2.m, plus
            // f2.l_2(3). These settings apply only to this message.
            h6_2.b("This is a minimal dialog", b1_2.m(b1_2.e(i_2.a)), 0L, 0L, null, null, null, 0L, null, f2.l_2(3), 0L, 0,
                false, 0, 0, null, null, composer, 54, 0, 130556)
        },
        false
    )

    // Rounded card hosting the minimal dialog text
    internal val lambda_5: (k_2, Int) -> Unit = q0_2.q(663463409, fun(composer: k_2, changed: Int) {
            if ((changed and 0xb) == 2) {
                val skipComposer = composer as a0_2
                if (skipComposer.A()) {
                    skipComposer.U()
                    return
                }
            }
            val marker: g_2 = b0_2.a
            // The container's modifier starts from i_2.a, goes through b1_2.f, and then gets 200f
            // from b1_2.g.
            val modifier: l_2 = b1_2.g(b1_2.f(i_2.a), 200f)
            // One padding value feeds both e5_2.r and the corner shape from b0.g_2.a, so changing
            // it moves both together.
            val padding = 16f
            // lambda_4 is read only when this lambda runs, after the object has finished
            // initializing, so the declaration order of the two fields does not affect it.
            com.bumptech.glide.d_2.c(e5_2.r(modifier, padding), b0.g_2.a(padding), 0L, 0.0f,
                lambda_4, composer, 1572870, 60)
        },
        false
    )
}
