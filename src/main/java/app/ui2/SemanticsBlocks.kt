package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading

/** Semantics blocks by kind: 20 marks a panel title as a heading; 23 and 24 name the move up and move down buttons. */
class SemanticsBlocks(private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (kind) {
            20 -> receiver.heading()
            23 -> receiver.contentDescription = LocalizedText.localize("\u041f\u0435\u0440\u0435\u043c\u0435\u0441\u0442\u0438\u0442\u044c \u0432\u044b\u0448\u0435", "Move up")
            24 -> receiver.contentDescription = LocalizedText.localize("\u041f\u0435\u0440\u0435\u043c\u0435\u0441\u0442\u0438\u0442\u044c \u043d\u0438\u0436\u0435", "Move down")
        }
    }
}

/** Marks a dialog or card title as a heading; [kind] only tells the call sites apart. */
class TitleSemantics(private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.heading()
    }
}

/** Another name the report dialog uses for [TitleSemantics]. */
typealias HeaderSemantics = TitleSemantics
