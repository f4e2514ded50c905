/*
 * Acts as a callable that sets the receiver's content description to the label and description
 * joined by ". ". For kind 0 it also marks the node as a polite live region, so that changes are
 * announced.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class SemanticsLabelSetter(
    private val label: String,
    private val description: String,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val klabel = (p1 as SemanticsPropertyReceiver)
        when (kind) {
            0 -> {
                klabel.contentDescription = "$label. $description"
                klabel[androidx.compose.ui.semantics.SemanticsProperties.LiveRegion] = androidx.compose.ui.semantics.LiveRegionMode.Polite
            }
            else -> klabel.contentDescription = "$label. $description"
        }
        return Unit
    }
}
