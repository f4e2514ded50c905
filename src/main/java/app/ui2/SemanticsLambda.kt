/*
 * Runs one of many one-argument jobs, chosen by kind. Each branch casts its argument to the type
 * it needs, so passing the wrong type throws ClassCastException. The branches set accessibility
 * semantics, configure two keyframe animations, write layout bounds and a map flag into shared
 * state, draw the compass rose used by PortalScreen, and provide small mappers and predicates over
 * strings, bytes, portals and mission cards. Any kind outside 0..28 marks the node as a heading.
 */
package app.ui2

import android.graphics.RectF
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading

class SemanticsLambda(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val k = p1 as SemanticsPropertyReceiver
                k.contentDescription = LocalizedText.localize(
                        "Источники карты: OpenMapTiles и участники OpenStreetMap. Показать подпись",
                        "Map sources: OpenMapTiles and OpenStreetMap contributors. Show credits"
                    )
                return Unit
            }
            // Negates an Int, so 24 becomes -24; kinds 1 and 2 are identical.
            1 -> return -(p1 as Int)
            2 -> return -(p1 as Int)
            3 -> {
                // Only the cast happens here, so no semantics are set, but a wrong argument type
                // still throws; kinds 6, 21 and 24 behave the same way.
                p1 as SemanticsPropertyReceiver
                return Unit
            }

            4 -> {
                val n = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                // Holds 0 until 490 ms, ramps to 1 by 1120 ms and holds until 1400 ms. Between
                // keyframes the value is interpolated linearly, so at 805 ms, halfway through the
                // ramp, it is 0.5.
                n.durationMillis = 1400
                with(n) {
                    0.0f at 0
                    0.0f at 490
                    1.0f at 1120
                    1.0f at 1400
                }
                return Unit
            }

            5 -> {
                val n = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                // Same 1400 ms length as kind 4: two quick dips to 0.75 in the first 336 ms (112
                // ms per step), a hold at 0.75 until 1120 ms, then a rise back to 1 by 1400 ms.
                n.durationMillis = 1400
                with(n) {
                    1.0f at 0
                    0.75f at 112
                    1.0f at 224
                    0.75f at 336
                    0.75f at 1120
                    1.0f at 1400
                }
                return Unit
            }

            6 -> {
                p1 as SemanticsPropertyReceiver
                return Unit
            }

            7 -> {
                val k = p1 as SemanticsPropertyReceiver
                k.contentDescription = LocalizedText.localize("ЧТО ЗДЕСЬ", "WHAT'S HERE")
                return Unit
            }

            8 -> {
                p1 as androidx.compose.runtime.DisposableEffectScope
                // A DisposableEffect body must return the object whose dispose runs when the
                // effect leaves composition; here that is a new DisposableHandle(4).
                return DisposableHandle(4)
            }

            9 -> {
                val b = p1 as Boolean
                // Writes the Boolean into shared MapState, so every reader of that flag sees the
                // change.
                MapState.flag.value = b
                return Unit
            }

            10 -> {
                val c = p1 as LayoutCoordinates
                // Window-relative pixel bounds, copied into an android RectF and stored in
                // BoundsState on every layout callback.
                val b = c.boundsInWindow()
                val rect = RectF(b.left, b.top, b.right, b.bottom)
                BoundsState.bounds.value = rect
                return Unit
            }

            11 -> {
                // Compass rose: three ticks and a two-part needle around the centre.
                val d = p1 as DrawScope
                val w = d.size.width
                // Half the width serves as both the x and y of the centre, so the rose assumes a
                // square canvas.
                val f = w / 2
                val c = Offset(f, f)
                // i runs 1..3, giving angles 0, π/2 and π, which point right, down and left
                // because y grows downward. No tick is drawn at the top, where PortalScreen places
                // the north letter.
                for (i in 1 until 4) {
                    val tickColor = ThemeColors.currentTheme().accent.copy(alpha = 0.6f)
                    val f2 = (i * PI / 2 - PI / 2).toFloat()
                    // Each tick runs radially from 7 dp to 3 dp inside the edge, so it is 4 dp
                    // long whatever the canvas size.
                    val off1 = (f - d.run { 7.dp.toPx() }) * cos(f2)
                    val off2 = (f - d.run { 7.dp.toPx() }) * sin(f2)
                    val tickPos1 = (f - d.run { 3.dp.toPx() }) * cos(f2)
                    val tickPos2 = (f - d.run { 3.dp.toPx() }) * sin(f2)
                    d.drawLine(
                        tickColor,
                        Offset(c.x + off1, c.y + off2),
                        Offset(c.x + tickPos1, c.y + tickPos2),
                        d.run { 1.5.dp.toPx() },
                    )
                }
                // Both needle halves share a base 9 dp wide (±4.5 dp) across the centre. The muted
                // half points down to 8 dp above the bottom edge, and the accent half points up to
                // 14 dp below the top edge.
                val size = d.run { 4.5.dp.toPx() }
                val path1 = Path()
                path1.moveTo(c.x, w - d.run { 8.dp.toPx() })
                path1.lineTo(c.x + size, c.y)
                path1.lineTo(c.x - size, c.y)
                path1.close()
                d.drawPath(path1, ThemeColors.pickByTheme(Color.White.copy(alpha = 0.55f), Color(0xFF8A96A3)))
                val path2 = Path()
                path2.moveTo(c.x, d.run { 14.dp.toPx() })
                path2.lineTo(c.x + size, c.y)
                path2.lineTo(c.x - size, c.y)
                path2.close()
                d.drawPath(path2, ThemeColors.currentTheme().accent)
                return Unit
            }

            12 -> {
                val e = p1 as MatchResult
                // Returns the full matched text of the regex match, not a group.
                return e.value
            }

            13 -> {
                val b = p1 as Byte
                // Two lowercase hex digits; a negative byte prints as its unsigned value, so -1
                // gives "ff" and 10 gives "0a".
                return "%02x".format(b)
            }

            14 -> {
                val s = p1 as String
                // Only the "other" reason gets a prompt; every other reason yields null.
                return if (s == "other") LocalizedText.localize(
                    "Что не так — пара слов",
                    "What's wrong? A few words",
                ) else null
            }

            15 -> {
                val k = p1 as SemanticsPropertyReceiver
                k.heading()
                return Unit
            }

            16 -> {
                p1 as Boolean
                return Unit
            }

            17 -> {
                val s = p1 as String
                return Strings.reportReasonLabel(s)
            }

            18 -> {
                // Always null after the cast; a non-String argument still throws.
                p1 as String
                return null
            }

            19 -> {
                val k = p1 as SemanticsPropertyReceiver
                k.heading()
                return Unit
            }

            20 -> {
                val k = p1 as SemanticsPropertyReceiver
                k.heading()
                return Unit
            }

            21 -> {
                p1 as SemanticsPropertyReceiver
                return Unit
            }

            22 -> {
                val vx = p1 as Portal
                return vx.id
            }

            23 -> {
                val nq = p1 as MissionCard
                // True for cards that are not active; kind 25 instead tests isDone.
                return !nq.isActive()
            }

            24 -> {
                p1 as SemanticsPropertyReceiver
                return Unit
            }

            25 -> {
                val nq = p1 as MissionCard
                return nq.isDone()
            }

            26 -> {
                val s = p1 as String
                // First character, or the empty string for empty input; "abc" gives "a".
                return s.take(1)
            }

            27 -> {
                val nq = p1 as MissionCard
                // A card without latitude maps to Double.MAX_VALUE, so in an ascending sort on
                // this key it comes last.
                return nq.lat ?: Double.MAX_VALUE
            }

            28 -> {
                val k = p1 as SemanticsPropertyReceiver
                k.heading()
                return Unit
            }

            else -> {
                // Same as kinds 15, 19, 20 and 28; any unlisted kind, including a negative one,
                // ends up here.
                val k = p1 as SemanticsPropertyReceiver
                k.heading()
                return Unit
            }
        }
    }
}
