/*
 * Supplies the composable content of an AnimatedVisibility block that lists resource levels 1 to 8
 * in an ItemChooser. For each level it reads the remaining count from the GameViewModel, builds a
 * description through describeSlot and may attach a limit badge. The count, the expanded flag, the
 * picked level and the animation values live in state objects passed in, so the chooser's
 * callbacks only write those states.
 */
package app.ui2

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content of the dialog: one entry per resource level 1..8. */
internal class ResourceVisibilityContent(
    private val index: Int,
    private val resources: GameViewModel,
    private val portal: Portal,
    private val showLimit: Boolean,
    private val animate: Boolean,
    private val limits: Map<Int, DeployRoomConstraint>,
    private val anchorView: View,
    private val scope: CoroutineScope,
    private val selectedState: MutableState<Int?>,
    private val countState: MutableIntState,
    private val expandedState: MutableState<Boolean?>,
    private val fadeState: MutableState<Float>,
    private val scaleState: MutableState<Float>,
    private val heightState: MutableIntState,
) : Function3<AnimatedVisibilityScope, androidx.compose.runtime.Composer, Int, Unit> {
    // ScreenContent hands this to AnimatedVisibility as its content lambda.
    override fun invoke(scope: AnimatedVisibilityScope, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { with(scope) { Content() } }

    @Composable
    fun AnimatedVisibilityScope.Content() {
        val items = (1..8).map { lvl ->
            val remaining = resources.remaining("res$lvl")
            val below = lvl > index
            val desc =
                describeSlot(
                    index,
                    resources,
                    portal,
                    limits,
                    animate,
                    showLimit,
                    selectedState,
                    lvl,
                )
            // Example: with index 3, level 2 gets the badge when quota[2] == 0 and some of that
            // resource is left; level 4 never gets it because it exceeds index.
            val quota = portal.levelQuota
            // Levels with a used-up quota (or a known limit when there is no quota) are marked.
            val badge =
                if ((quota != null && quota[lvl] == 0 || quota == null && limits.containsKey(lvl)) &&
                    lvl <= index && resources.remaining("res$lvl") > 0
                ) {
                    LocalizedText.localize("лимит", "limit")
                } else {
                    null
                }
            LevelEntry(lvl, remaining, desc, badge, below)
        }
        val count = countState.intValue
        // Remembered without keys, so the chooser gets the same lambda instance across
        // recompositions.
        val onCountChange = remember { { value: Int -> countState.intValue = value } }
        // Rebuilt whenever a keyed input changes; selectedState is not a key, and the same state
        // object is passed on every call.
        val describe = remember(index, resources, portal, showLimit, animate, limits) {
            { lvl: Int ->
                describeSlot(index, resources, portal, limits, animate, showLimit, selectedState, lvl)
            }
        }
        // Item clicks are a no-op.
        val onItemClick = remember { { _: Int -> } }
        val onExpandedChange = remember { { value: Boolean? -> expandedState.value = value } }
        // A pick gives haptic feedback, stores the level in heightState and launches a coroutine
        // on scope that sets fade and scale to 1.
        val onPick = remember(anchorView, scope) {
            { lvl: Int ->
                anchorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                heightState.intValue = lvl
                scope.launch {
                    fadeState.value = 1f
                    scaleState.value = 1f
                }
            }
        }
        ItemChooser(
            "Л",
            items,
            count,
            onCountChange,
            describe,
            onItemClick,
            onExpandedChange,
            false,
            onPick,
        )
    }
}
