/*
 * One callable whose behaviour is selected by kind, which is fixed by the constructor used: the
 * RequestQueue constructor sets 0, the GameViewModel constructor sets 1, and the general
 * constructor takes kind from its caller. Kind 0 copies the stored values into the queue and
 * registers it when enabled, then returns a DisposeAction. Kind 1 passes the LazyListScope and a
 * composable lambda holding a TileRow to d0.g_2.E. Kind 2 and every other value treat the argument
 * as a chosen string and end in unlockAndClose. Fields are stored untyped and cast back in invoke,
 * so each kind relies on its constructor supplying matching types.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.MutableState
import effects.DisposeAction
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.foundation.lazy.LazyListScope

class ComposeLambda : (Any?) -> Any? {
    val kind: Int
    val target: Any?
    val enabled: Boolean
    val content: Any?
    val extra: Any?
    val onDispose: Any?
    val onRelease: Any?

    constructor(target: Any?, enabled: Boolean, content: SnapshotStateMap<Any?, Any?>, extra: SnapshotStateMap<Any?, Any?>,
                onDispose: MutableState<*>, onRelease: MutableState<*>, kind: Int) {
        this.kind = kind
        this.target = target
        this.enabled = enabled
        this.content = content
        this.extra = extra
        this.onDispose = onDispose
        this.onRelease = onRelease
    }

    constructor(target: Map<*, *>, content: GameViewModel, onRelease: (Any?) -> Unit,
                extra: (Any?) -> Unit, enabled: Boolean, onDispose: Map<*, *>) {
        this.kind = 1
        this.target = target
        this.content = content
        this.onRelease = onRelease
        this.extra = extra
        this.enabled = enabled
        this.onDispose = onDispose
    }

    constructor(enabled: Boolean, target: RequestQueue, content: ComposableLambda, extra: () -> Unit,
                onRelease: (Any?) -> Unit, onDispose: () -> Unit) {
        this.kind = 0
        this.enabled = enabled
        this.target = target
        this.content = content
        this.extra = extra
        this.onRelease = onRelease
        this.onDispose = onDispose
    }

    override fun invoke(it: Any?): Any {
        when (kind) {
            // Registers the queue for as long as the effect is active
            0 -> {
                val queue = target as RequestQueue
                // When enabled is false the queue is left untouched, but a DisposeAction is still
                // returned for it.
                if (enabled) {
                    queue.state.value = content as ComposableLambda
                    queue.queue = extra as () -> Unit
                    queue.callback = onRelease as (Any?) -> Unit
                    queue.onDone = onDispose as () -> Unit
                    Counters.state.add(queue)
                }
                return DisposeAction(13, queue)
            }
            // The TileRow receives the fields in the same order the kind-1 constructor took them.
            1 -> d0.g_2.E(it as LazyListScope, null, composableLambdaInstance(-1596305919, true, TileRow(target as Map<*, *>, content as GameViewModel,
                onRelease as (Any?) -> Unit, extra as (Any?) -> Unit,
                enabled, onDispose as Map<*, *>)), 3)
            2 -> {
                val choice = it as String
                // E.g. the map {res2=3, res5=0} offers only [res2]; a key that is missing counts
                // as 0.
                val map = target as Map<String, Int>
                // Only the resources res1..res8 with a positive count are offered
                unlockAndClose(enabled, content as SnapshotStateMap<Any?, Any?>, extra as SnapshotStateMap<Any?, Any?>,
                onDispose as MutableState<*>, onRelease as MutableState<*>, choice, (1..8).map {  n -> "res$n" }.filter { (map[it] ?: 0) > 0 })
            }
            else -> unlockAndClose(enabled, content as SnapshotStateMap<Any?, Any?>, extra as SnapshotStateMap<Any?, Any?>, onDispose as MutableState<*>, onRelease as MutableState<*>, it as String, target as List<*>)
        }
        // Every kind except 0 returns Unit.
        return Unit
    }
}
