package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope

// Joins for ActionLambda: the renamed members of Animatable, IntOffset and IntSize as compiled code
// names them (an IntOffset or IntSize as its packed Long: x or width in the high 32 bits), and the
// item lists in compiled form.

/** The current value (renamed `d()`). */
fun <T, V : AnimationVector> Animatable<T, V>.d(): T = value

/** The value the animation runs to, as a state (renamed `e`). */
val <T, V : AnimationVector> Animatable<T, V>.e: State<T>
    get() = object : State<T> {
        override val value: T get() = targetValue
    }

private fun pack(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)

/** The packed offset (renamed `a`). */
val IntOffset.a: Long get() = pack(x, y)

/** The offset of a packed value. */
fun IntOffset(packed: Long): IntOffset = IntOffset((packed shr 32).toInt(), packed.toInt())

/** Whether two packed offsets are the same (renamed `a`). */
fun IntOffset.Companion.a(first: Long, second: Long): Boolean = first == second

/** [first] minus [second], both packed (renamed `b`). */
fun IntOffset.Companion.b(first: Long, second: Long): Long =
    pack((first shr 32).toInt() - (second shr 32).toInt(), first.toInt() - second.toInt())

/** The packed size (renamed `a`). */
val IntSize.a: Long get() = pack(width, height)

/** Whether two packed sizes are the same (renamed `a`). */
fun IntSize.Companion.a(first: Long, second: Long): Boolean = first == second

/** Whether [size] is the packed size [packed] (renamed `a`). */
fun IntSize.Companion.a(size: IntSize, packed: Long): Boolean = size.a == packed

/** The same size (compiled code copies a size through its packed value). */
fun IntSize(size: IntSize): IntSize = size

/** Animates [ratio] to [target] (ActionLambda kind 2, the preview ratio). */
fun AdjustValueCoroutine(
    ratio: Animatable<Float, *>,
    target: Float,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { ratio.animateTo(target) }

/** [SpringAnimationContinuation] with the launch's completion, which it does not use. */
internal fun SpringAnimationContinuation(
    animatable: Animatable<IntOffset, AnimationVector2D>,
    target: Long,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
): suspend CoroutineScope.() -> Unit {
    val run = SpringAnimationContinuation(animatable, IntOffset(target))
    return { run(this) }
}

/** [LazyListScope.items] with the item content as a compiled composable lambda (LazyItemScope, index). */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.items(
    count: Int,
    key: ((Int) -> Any)? = null,
    contentType: (Int) -> Any? = { null },
    itemContent: ComposableLambda,
) {
    val content = itemContent as @Composable LazyItemScope.(Int) -> Unit
    items(count, key, contentType) { index -> content(index) }
}

/** The mode that lookupCount gets: a [StatusKind] counts the backpack, anything else the capsule. */
typealias LookupState = GameScreensKt

// ---- ActionLambda kind 6: the list of the photos sent to spots (the photo queue) ----

/** A photo taken for a spot, as the photo queue keeps it. */
typealias RecentPhoto = PhotoJob

/** The line the list shows while it has no photos. */
object EmptyListContent {
    val content: @Composable LazyItemScope.() -> Unit = {
        Theme.styledText(
            LocalizedText.localize("\u041d\u0435\u0442 \u0444\u043e\u0442\u043e", "No photos"),
            12, ThemeColors.currentTheme().textSecondary,
        )
    }
}

/** A photo's list key (kind 22: its id). */
fun PreparePhotoRows(@Suppress("UNUSED_PARAMETER") kind: Int): (Any?) -> Any = { photo -> (photo as RecentPhoto).id }

/** A photo's content type by its index (kind 0: its state, so rows of one state are reused together). */
fun TakePhotoAction(items: List<RecentPhoto>, @Suppress("UNUSED_PARAMETER") kind: Int): (Int) -> Any? = { index -> items[index].state }

/** One row of the photo list: the spot's name and the photo's state; the chip runs [save]. */
class Autosave2(
    private val items: List<RecentPhoto>,
    private val viewModel: GameViewModel,
    private val save: () -> Unit,
) : (LazyItemScope, Int, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val photo = items[index]
        val c = ThemeColors.currentTheme()
        androidx.compose.foundation.layout.Row(
            androidx.compose.ui.Modifier.fillMaxWidth(),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.weight(1f)) {
                Theme.styledText(photo.portalName, 13, c.text, true, maxLines = 1)
                Theme.styledText(photo.reason ?: photo.state, 11, if (photo.reason != null) c.danger else c.textSecondary, maxLines = 2)
            }
            Theme.chip(LocalizedText.localize("\u0421\u041e\u0425\u0420\u0410\u041d\u0418\u0422\u042c", "SAVE"), c.accent, fontSize = 11) { save() }
        }
    }
}

// ---- ActionLambda kind 9: the rounds' stamps ----

/** A stamp of a round, one column of the stamp list. */
typealias ArmyColumn = RoundStamp

/** A stamp's list key by its index (kind 5: its round). */
fun QrEntryRow(stamps: List<RoundStamp>, @Suppress("UNUSED_PARAMETER") kind: Int): (Int) -> Any = { index -> stamps[index].round }

/**
 * ActionLambda kind 3's dispose: when the path drawing leaves the screen, its running point jobs
 * stop and the path is no longer active.
 */
class PathGestureDisposer(
    private val viewModel: GameViewModel,
    private val path: PathState,
    private val gesture: androidx.compose.runtime.MutableState<Any>,
    private val kind: Int,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        path.startPoint?.cancel()
        path.endPoint?.cancel()
        path.midPoint?.cancel()
        path.active = false
    }
}
