/*
 * Packs three untyped slots and an integer kind into one object that can stand in for a
 * one-argument or no-argument function. The one-argument invoke switches on kind, casts owner,
 * extra and action to the types that branch needs, then updates state, launches a coroutine, fills
 * a lazy list or forwards to a screen helper. Any kind other than 0 to 9 takes the photo-naming
 * branch. Nothing is checked at construction, so a kind paired with slots of the wrong types fails
 * with ClassCastException only when it is invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.launch
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class ActionLambda(
  val owner: Any?,
  val extra: Any?,
  val action: Any?,
  val kind: Int,
) : (Any?) -> Any?, () -> Any? {
  /**
   * Sets owner = scope, extra = ratio and action = previewState, which matches the casts in kind
   * 2.
   */
  constructor(scope: CoroutineScope, previewState: MutableState<*>, ratio: Animatable<*, *>) : this(scope, ratio, previewState, 2)

  /**
   * The close action of a screen (kinds 3, 17 and 21): [state] is the screen's shown flag, which
   * the no-argument [invoke] clears.
   */
  constructor(kind: Int, state: MutableState<*>) : this(null, null, state, kind)

  override fun invoke(): Any? {
    @Suppress("UNCHECKED_CAST")
    (action as MutableState<Any?>).value = false
    return Unit
  }

  /**
   * Most kinds return Unit, but kinds 3, 7 and 8 return a disposer, a lookup result and an
   * IntOffset, so the result has to be read by kind.
   */
  override fun invoke(p1: Any?): Any? = when (kind) {
    // The d() reading is copied into the shared FloatRef, so it stays available after this call
    // returns.
    0 -> {
      @Suppress("UNCHECKED_CAST")
      val animatable = extra as Animatable<Float, *>
      val value = animatable.d()
      val ref = owner as Ref.FloatRef
      ref.element = value
      val scrollState = action as androidx.compose.ui.input.pointer.util.VelocityTracker
      scrollState.c()
      Unit
    }
    // Hiding the keyboard is skipped when owner is null, and focus is cleared before the optional
    // block runs.
    1 -> {
      owner?.let { it as SoftwareKeyboardController }?.hide()
      (extra as FocusManager).clearFocus()
      @Suppress("UNCHECKED_CAST")
      val block = action as (() -> Unit)?
      block?.invoke()
      Unit
    }
    // While the preview flag is false, each call launches a new AdjustValueCoroutine toward p1 in
    // owner's scope; for example, p1 = 0.5f starts a run toward 0.5. While the flag is true, the
    // call does nothing.
    2 -> {
      val target = p1 as Float
      @Suppress("UNCHECKED_CAST")
      val preview = action as MutableState<Boolean>
      if (!preview.value) {
        @Suppress("UNCHECKED_CAST")
        val ratio = extra as Animatable<Float, *>
        val coroutine = AdjustValueCoroutine(ratio, target, null)
        (owner as CoroutineScope).launch(block = coroutine)
      }
      Unit
    }
    3 -> {
      val path = extra as PathState
      @Suppress("UNCHECKED_CAST")
      val gesture = action as MutableState<Any>
      val seconds = owner as GameViewModel
      PathGestureDisposer(seconds, path, gesture, 2)
    }
    // p1 is the node's LayoutCoordinates. The size check runs before sizeState is overwritten, so
    // it compares against the previous measurement.
    4 -> {
      val scope = p1 as LayoutCoordinates
      @Suppress("UNCHECKED_CAST")
      val sizeState = extra as MutableState<IntSize>
      // The anchor clears only when the stored value is not 0L and differs from scope.size, so the
      // first measurement never clears it.
      if (!IntSize.a(sizeState.value.a, 0L) && !IntSize.a(scope.size, sizeState.value.a)) {
        val seconds = owner as GameViewModel
        seconds.setAnchor(null)
      }
      @Suppress("UNCHECKED_CAST")
      val offsetState = action as MutableState<Offset>
      offsetState.value = scope.localToRoot(Offset.Zero)
      sizeState.value = IntSize(scope.size)
      Unit
    }
    5 -> {
      @Suppress("UNCHECKED_CAST")
      val function = owner as Function1<Int, Unit>
      @Suppress("UNCHECKED_CAST")
      val code = extra as MutableState<String>
      @Suppress("UNCHECKED_CAST")
      val error = action as MutableState<String?>
      GameScreens2.applyInput(function, code, error, p1 as String, true)
      Unit
    }
    // An empty list adds one placeholder item. The items call that follows then has a count of
    // zero and adds no rows.
    6 -> {
      @Suppress("UNCHECKED_CAST")
      val items = owner as List<RecentPhoto>
      if (items.isEmpty()) {
        val scope = p1 as LazyListScope
        scope.item(null, null, EmptyListContent.content)
      }
      // PreparePhotoRows (through f0.U_2) and TakePhotoAction become the key and content-type
      // arguments of LazyListScope.items. Autosave2, wrapped as a composable lambda, draws each
      // row.
      val preparePhotoRows = PreparePhotoRows(22)
      val itemKey = f0.U_2(preparePhotoRows, 21, items)
      val takePhotoAction = TakePhotoAction(items, 0)
      val viewModel = extra as GameViewModel
      @Suppress("UNCHECKED_CAST")
      val save = action as (() -> Unit)
      val autosave = Autosave2(items, viewModel, save)
      val composableContent = composableLambdaInstance(-632812321, true, autosave)
      val scope = p1 as LazyListScope
      scope.items(items.size, itemKey, takePhotoAction, composableContent)
      Unit
    }
    7 -> {
      val itemId = p1 as String
      val itemIds = owner as ItemBox
      val viewModel = extra as GameViewModel
      val mode = action as LookupState
      GameScreens.lookupCount(itemIds, viewModel, mode, itemId)
    }
    // With no target this returns IntOffset(0L) and leaves the animation untouched.
    8 -> {
      @Suppress("UNCHECKED_CAST")
      val target = action as MutableState<IntOffset?>
      val offset = target.value
      if (offset != null) {
        val scope = extra as CoroutineScope
        val position = offset.a
        @Suppress("UNCHECKED_CAST")
        val animationState = owner as MutableState<Animatable<IntOffset, AnimationVector2D>?>
        // On the first call with a target, the Animatable is created already at that position and
        // stored in owner, so it starts without motion.
        val animatable = animationState.value ?: run {
          val added = Animatable(IntOffset(position), IntOffset.VectorConverter)
          animationState.value = added
          added
        }
        val target = (animatable.e.value as IntOffset).a
        // A spring coroutine is launched only when the compared value differs from position, so
        // repeated calls with the same target do not stack launches.
        if (!IntOffset.a(target, position)) {
          val coroutine = SpringAnimationContinuation(animatable, position, null)
          scope.launch(block = coroutine)
        }
        val current = animatable.d() as IntOffset
        val x = IntOffset.b(current.a, position)
        IntOffset(x)
      } else {
        IntOffset(0L)
      }
    }
    // Adds one lazy row per ArmyColumn, with QrEntryRow as the key function. Each row is drawn by
    // SubmissionsContent, which shares the int state and the animatable state.
    9 -> {
      @Suppress("UNCHECKED_CAST")
      val terminalRefs = owner as List<ArmyColumn>
      val qrEntryRow = QrEntryRow(terminalRefs, 5)
      val listState = extra as MutableIntState
      @Suppress("UNCHECKED_CAST")
      val scope = action as MutableState<Animatable<Float, AnimationVector1D>>
      val submissionsContent = SubmissionsContent(terminalRefs, listState, scope)
      val composableContent = composableLambdaInstance(1881025681, true, submissionsContent)
      val lazyScope = p1 as LazyListScope
      lazyScope.items(terminalRefs.size, qrEntryRow, itemContent = composableContent)
      Unit
    }
    else -> {
      val name = p1 as String
      @Suppress("UNCHECKED_CAST")
      (owner as Ref.ObjectRef<String>).element = name
      val draft = extra as SubDraft
      val bytes = action as ByteArray
      SubmitQueue.setPhoto(draft.id, name, bytes)
      Unit
    }
  }
}
