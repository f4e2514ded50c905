/*
 * Builds draw callbacks around a single GraphicsLayer, picked by kind. Kinds 0 and 2 only draw the
 * layer as it already stands. Kinds 1, 3 and any other value first re-record the layer with a
 * RecordAction variant and then draw it. Recording first means that frame shows the freshly
 * captured content.
 */
package app.ui2

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer

/**
 * The Any? parameter must be a DrawScope for kinds 0 and 2, and a ContentDrawScope for all others,
 * or the cast fails.
 */
class DrawModifier(val fill: GraphicsLayer, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            val receiver = p1 as DrawScope
            receiver.drawLayer(fill)
        }
        1 -> {
            val receiver = p1 as ContentDrawScope
            with(receiver) { fill.record(block = RecordAction(receiver, 0)) }
            receiver.drawLayer(fill)
        }
        2 -> {
            val receiver = p1 as DrawScope
            receiver.drawLayer(fill)
        }
        3 -> {
            val receiver = p1 as ContentDrawScope
            with(receiver) { fill.record(block = RecordAction(receiver, 1)) }
            receiver.drawLayer(fill)
        }
        else -> {
            val receiver = p1 as ContentDrawScope
            with(receiver) { fill.record(block = RecordAction(receiver, 2)) }
            receiver.drawLayer(fill)
        }
    }
}
