package app.ui2

import androidx.compose.runtime.MutableState

// ---- the classes ActionTask2 launches and hands on ----

/** Uses the krona [item] and then clears [busyState] (task 0 of ActionTask2; see [resetFlagCoroutine]). */
class ResetFlagCoroutine(
    private val owner: GameViewModel,
    private val item: ItemBox,
    private val busyState: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = resetFlagCoroutine(owner, item, busyState)
}

/**
 * Takes one item [code] out of the container [box] and then clears [busyState] (task 11 of
 * ActionTask2, the item card of a code inside a container). Like [resetFlagCoroutine], the flag
 * stays set if the request throws.
 */
class FetchFlagCoroutine(
    private val box: ItemBox,
    private val owner: GameViewModel,
    private val code: String,
    private val busyState: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        takeCapsule(owner, mapOf(code to 1), box)
        busyState.value = false
    }
}

/**
 * The item picked in a list (task 7 of ActionTask2): its [id], [kind], [label], an optional
 * [detail] and whether it is [selected].
 */
data class ItemHolder(
    @JvmField val id: Int?,
    @JvmField val kind: Int,
    @JvmField val label: String?,
    @JvmField val detail: Any?,
    @JvmField val selected: Boolean,
)

/**
 * The tap on an owner line (task 6 of ActionTask2, kind 14): opens the profile of [owner] (its
 * own id, else [playerId]); a hidden owner or one without an id opens nothing.
 */
class SwitchAction(
    private val viewModel: GameViewModel,
    private val playerId: Int?,
    private val owner: Owner,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (owner.hidden == true) return
        val id = owner.id ?: playerId ?: return
        viewModel.showUser(id)
    }
}

/**
 * Moves the swipe panel by the scroll the panel consumed (SwipeNestedScrollHandler's pre-scroll):
 * [consumed] is the negative (upward) scroll in px, so the panel's visible height grows by it,
 * without animation, as [offsetCoroutine] does for the post-scroll.
 */
class FlingCoroutine(
    private val animatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    private val consumed: Float,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        animatable.snapTo(animatable.value - consumed)
    }
}
