/*
 * Content lambda for an AnimatedVisibility block, with mode choosing what is shown. Mode 0 shows
 * the Pair held in valueState through showSetItem, mode 1 wraps HostStateContent in
 * Theme.fontScaleCap, and other modes show FeedScreen.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda

internal class VisibilityContent2(private val host: GameViewModel, private val valueState: MutableState<*>, private val mode: Int) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    /**
     * The two-argument form takes valueState first and selects mode 0.
     */
    constructor(valueState: MutableState<*>, host: GameViewModel) : this(host, valueState, 0)

    override fun invoke(p1: AnimatedVisibilityScope, composer: Composer, scopeIdx: Int) {
        val content: @Composable () -> Unit = {
        when (mode) {
            0 -> {
                // A null value renders nothing, and the Int part of the Pair may itself be null.
                val registered = valueState.value as Pair<String, Int?>?
                if (registered != null) {
                    showSetItem(host, registered.first, registered.second, composer, 0)
                }
            }
            1 -> {
                Theme.fontScaleCap(PlaybackSpeed.PLAY, rememberComposableLambda(653997359, true, HostStateContent(host, valueState, 8)))
            }
            else -> {
                // The replace group and remembered value create FlagSetAction(18, valueState) on
                // first composition and reuse it on recompositions, so FeedScreen keeps the same
                // callback instance.
                composer.startReplaceGroup(1277427459)
                var cached = composer.rememberedValue()
                if (cached == Composer.Empty) {
                    cached = FlagSetAction(18, valueState)
                    composer.updateRememberedValue(cached)
                }
                val onError = cached as () -> Unit
                composer.endReplaceGroup()
                FeedScreen(host, onError, composer, 48)
            }
        }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
