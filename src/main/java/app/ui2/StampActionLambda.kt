/*
 * One callable class serves three unrelated jobs, chosen by the integer kind, and reads its
 * untyped first and second fields as a different pair of types for each job. Kind 0 fills in a
 * stamp's accessibility description. Kind 1 is a DisposableEffect body that publishes a composable
 * into a state slot and clears the slot on dispose. Any other kind draws a ring with eight dots
 * and an optional fading pulse. requMin adds a link hint in kind 0, is passed to the content in
 * kind 1 and turns the pulse on in kind 2. If kind and field types don't match, the casts throw
 * ClassCastException.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Общий обработчик: 0 — описание марки для семантики, 1 — тело DisposableEffect,
 * 2 — отрисовка кольца на Canvas.
 */
private class knnAdapterStampAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val requMin: Boolean,
) : (Any?) -> Any? {

    /**
     * Always builds the drawing job (kind 2), storing the animatable as first and the colour state
     * as second, which is the order the else branch reads them in.
     */
    constructor(
        requMin: Boolean,
        typor: Animatable<Float, AnimationVector1D>,
        ringColor: State<Color>,
    ) : this(2, typor, ringColor, requMin)

    /**
     * item must be a SemanticsPropertyReceiver for kind 0, a DisposableEffectScope for kind 1 and
     * a DrawScope otherwise, and the result is Unit or, for kind 1, the onDispose result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?): Any? {
        return when (kind) {
            0 -> {
                item as SemanticsPropertyReceiver
                val predicate = first as KeyInfo
                // An Int in second overrides the stamp's own count, and a null second falls back
                // to predicate.count, so with second null and count 3 the text uses 3.
                val canvas = (second as Int?) ?: predicate.count
                val name = LocalizedText.localize("\u041c\u0430\u0440\u043a\u0430: ", "Stamp: ") + predicate.name
                // Three word forms are passed and Messages.pluralForm chooses one of them for the
                // count.
                val items = Messages.pluralForm(
                    canvas,
                    LocalizedText.localize("\u0448\u0442\u0443\u043a\u0430", "item"),
                    LocalizedText.localize("\u0448\u0442\u0443\u043a\u0438", "items"),
                    LocalizedText.localize("\u0448\u0442\u0443\u043a", "items"),
                )
                var desk = name + ", " + Messages.directionLabel(predicate.direction) + ", " +
                    canvas + " " + items
                val h = predicate.links
                // Links, fields and glow are each appended only when non-null and positive, so a
                // null or zero value leaves its part out of the description.
                if (h != null && h > 0) desk = desk + ", " + Messages.linkCount(h)
                val x = predicate.fields
                if (x != null && x > 0) desk = desk + ", " + Messages.fieldsCountLabel(x)
                val f = predicate.glow
                if (f != null && f > 0.0) desk = desk + ", " +
                    Messages.glowPercentLabel(GlowScale.percent(f))
                if (requMin) desk = desk + LocalizedText.localize(
                    ", \u043c\u043e\u0436\u043d\u043e \u0441\u0432\u044f\u0437\u0430\u0442\u044c \u043e\u0442\u0441\u044e\u0434\u0430",
                    ", can link from here",
                )
                // Sets a single-element list, which replaces any content description already set
                // on this node.
                item[SemanticsProperties.ContentDescription] = listOf(desk)
                Unit
            }
            1 -> {
                val scope = item as DisposableEffectScope
                val entry = first as PanelEntry
                val slot = second as MutableState<Any?>?
                if (slot != null) {
                    // With a null slot nothing is published, but onDispose is still registered and
                    // does nothing, and on dispose a non-null slot is reset to null so the content
                    // does not outlive the effect.
                    slot.value = composableLambdaInstance(1515251735, true, PanelEntryContent(entry.number, entry.caption, entry.title, requMin))
                }
                scope.onDispose { slot?.value = null }
            }
            else -> {
                val ringColor = second as State<Color>
                with(item as DrawScope) {
                    val mid = center
                    // For a 100 dp square canvas the ring radius is 50 − 10 = 40 dp, converted to
                    // pixels.
                    val radius = size.minDimension / 2 - 10.dp.toPx()
                    // A 6 dp half-transparent stroke is drawn first and a 2.5 dp opaque stroke on
                    // the same radius over it, giving a soft halo around a thin line.
                    drawCircle(ringColor.value.copy(alpha = 0.5f), radius, mid, style = Stroke(width = 6.dp.toPx()))
                    drawCircle(ringColor.value, radius, mid, style = Stroke(width = 2.5.dp.toPx()))
                    // Восемь точек по кругу через 45°, начиная сверху.
                    for (i in 0 until 8) {
                        // Subtracting 90° puts i = 0 at the top because screen y grows downward,
                        // and i = 2 lands at 0°, on the right.
                        val angle = Math.toRadians(i * 45.0 - 90)
                        // Dots sit a fixed 33 dp from the centre whatever the ring radius, so on
                        // large canvases they fall inside the ring.
                        val dot = Offset(
                            mid.x + 33.dp.toPx() * Math.cos(angle).toFloat(),
                            mid.y + 33.dp.toPx() * Math.sin(angle).toFloat(),
                        )
                        // The theme accent is read on every draw, so a theme change shows on the
                        // next frame.
                        drawCircle(ThemeColors.currentTheme().accent.copy(alpha = 0.4f), 5.dp.toPx(), dot)
                        drawCircle(ThemeColors.currentTheme().accent, 3.dp.toPx(), dot)
                    }
                    if (requMin) {
                        val typor = first as Animatable<Float, AnimationVector1D>
                        // The pulse grows and fades as typor rises, so at 0.3 it has alpha 0.7 and
                        // radius 1.0 × half the smaller side, and from 1 onward it is not drawn at
                        // all.
                        if (typor.value < 1f) {
                            drawCircle(
                                ringColor.value.copy(alpha = 1 - typor.value),
                                (typor.value + 0.7f) * (size.minDimension / 2),
                                mid,
                                style = Stroke(width = 3.dp.toPx()),
                            )
                        }
                    }
                }
                Unit
            }
        }
    }
}
