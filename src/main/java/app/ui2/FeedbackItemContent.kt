/*
 * Renders one action button for a feedback entry: its texts come from the feedback id,
 * selectedItemId > 0 is passed as one of its flags, and a click runs a StateLambda.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun FeedbackItemContent(
    feedbackId: Int?,
    selectedItemId: Int,
    feedbackList: ItemRef,
    viewModel: GameViewModel,
    onClose: () -> Unit,
    selectedItemId2: MutableIntState,
    editText: MutableState<String>,
    replyText: MutableState<String>,
    modifier: Modifier,
) = renderActionButton(
    H2.f_2.q(),
    msgEchoReward(feedbackId),
    ThemeColors.currentTheme().actionColor,
    true,
    selectedItemId > 0,
    msgTurnInEchoReward(feedbackId),
    modifier,
    onClick = remember(feedbackList, viewModel, onClose) {
        // The lambda is rebuilt only when feedbackList, viewModel or onClose changes; the three
        // mutable states stay as captured when it was built.
        StateLambda(feedbackList, viewModel, onClose, selectedItemId2, editText, replyText)
    },
)
