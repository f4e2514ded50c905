// The pointer scope arrives as a parameter (the compiled form of an AwaitPointerEventScope lambda).
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
/*
 * Turns a long-press drag over a track into a level choice. runLoader waits up to 300 ms for the
 * press to stay within a 14 dp slop, then sets loadingState. For each later single-pointer move it
 * calls updateSelection with the position shifted by the drag origin. updateSelection maps that
 * point to an index, replaces the delayed job held in jobHolder.midPoint, and writes a status line
 * saying either why the level is blocked or how far away it is. On release the final index goes to
 * onItemSelected, while a second pointer or playingState turning true cancels without a choice.
 */
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles one pointer position; runLoader passes its loadingState as timeState.
 */
fun updateSelection(
    indexState: MutableState<(Offset) -> Int?>,
    jobHolder: PathState,
    scope: CoroutineScope,
    distanceState: MutableState<(LevelSelection) -> Number>,
    selectedIndexState: MutableState<Int?>,
    positionState: MutableState<Offset?>,
    selectionState: MutableState<Int?>,
    anchorState: MutableState<AnchorState?>,
    timeState: MutableState<Boolean>,
    lookupState: MutableState<(Int) -> LevelSelection?>,
    resources: GameState,
    context: LinkMapState,
    statusState: MutableState<Any?>,
    spot: Portal,
    textState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    position: Offset,
) {
    if (selectedIndexState.value != null) {
        selectedIndexState.value = null
    }
    positionState.value = position

    val job = indexState.value
    val newIndex = job.invoke(position)
    // An unchanged index returns early, so the running delayed job and the status text stay as
    // they are; moving within one level only updates positionState.
    if (newIndex == selectionState.value) {
        return
    }
    selectionState.value = newIndex

    // The previous index's delayed job is cancelled before a new one may start, so at most one is
    // pending.
    jobHolder.midPoint?.cancel()

    val anchor = anchorState.value
    // An anchor marked stay is dropped as soon as the pointer reaches a different index, including
    // no index at all.
    if (anchor != null && anchor.stay) {
        anchorState.value = null
    }

    if (newIndex != null) {
        // The new job is stored so that the next call or the release in runLoader can cancel it.
        jobHolder.midPoint =
            scope.launch(
                block = DelayedValueUpdate(newIndex, position, selectionState, timeState, anchorState, null),
            )
    }

    val level: LevelSelection? =
        if (newIndex != null) {
            lookupState.value.invoke(newIndex.toInt())
        } else {
            null
        }

    if (level != null) {
        var blockMsg: String? = null

        // The already-linked check takes precedence; otherwise describeLinkBlock decides, and its
        // null result means the level is not blocked.
        if (LevelUtils.isTargetUnavailable(context, statusState, resources, spot, level.linkId)) {
            blockMsg = Strings.alreadyLinkedMessage()
        } else {
            blockMsg = LevelUtils.describeLinkBlock(resources, level)
        }

        val name = level.name

        // A blocked level shows "name: message" with the flag set to true and skips the tap
        // feedback.
        if (blockMsg != null) {
            LevelUtils.setStatusText(
                textState,
                errorState,
                name + ": " + blockMsg,
                true,
            )
            return
        }

        AnimationHelper.tap()
        // The distance lambda may return any Number, so it is converted to Double for
        // formatDistance.
        val distVal = distanceState.value.invoke(level).toDouble()
        val confirmMsg =
            LocalizedText.localize(
                "\u043e\u0442\u043f\u0443\u0441\u0442\u0438, \u0447\u0442\u043e\u0431\u044b \u043f\u043e\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c",
                "let go to see",
            )

        // Builds text such as "name · formatted distance · prompt", joined by middle dots.
        LevelUtils.setStatusText(
            textState,
            errorState,
            "$name \u00B7 ${Strings.formatDistance(distVal)} \u00B7 $confirmMsg",
            false,
        )
        return
    }

    // When no level is under the pointer, the status text is cleared.
    textState.value = null
}

// Waits for a long press, then follows the pointer and updates the selection under it until release.
suspend fun runLoader(
    scope: AwaitPointerEventScope,
    indexState: MutableState<(Offset) -> Int?>,
    jobHolder: PathState,
    originState: MutableState<*>,
    scale: Float,
    retryCount: MutableState<Int>,
    playingState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    distanceState: MutableState<(LevelSelection) -> Number>,
    selectedIndexState: MutableState<Int?>,
    positionState: MutableState<Offset?>,
    selectionState: MutableState<Int?>,
    anchorState: MutableState<AnchorState?>,
    lookupState: MutableState<(Int) -> LevelSelection?>,
    resources: GameState,
    context: LinkMapState,
    statusState: MutableState<Any?>,
    spot: Portal,
    textState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    onItemSelected: MutableState<(LevelSelection) -> Unit>,
    items: List<Any?>,
    anchorJobState: MutableState<Any?>,
) {
    val down = scope.awaitFirstDown()
    // This origin is added to every pointer position, so indices are looked up in shifted
    // coordinates.
    val origin = DragGeometry.originOffset(originState, scale)
    // The 14 dp slop is converted to pixels with the pointer scope's density.
    val triggerState = with(scope) { 14.dp.toPx() }

    val changed = Ref.BooleanRef()
    val guard = TouchSlopWatcher(changed, down, triggerState, null)
    // A null result means 300 ms passed with the guard still running, which counts as a long
    // press; a non-null result means the guard finished first.
    val loadResult = scope.withTimeoutOrNull(300L, guard)

    // The gesture ended before the long-press timeout
    if (loadResult != null) {
        if (changed.element) {
            // retryCount increases only when the guard set the changed flag.
            retryCount.value = retryCount.value + 1
        }
        return
    }

    AnimationHelper.longPress()
    playingState.value = false
    loadingState.value = true

    // The first selection uses the down position, before any movement.
    var lastPosition = origin + down.position
    updateSelection(
        indexState, jobHolder, coroutineScope, distanceState, selectedIndexState,
        positionState, selectionState, anchorState, loadingState, lookupState, resources, context,
        statusState, spot, textState, errorState, lastPosition,
    )
    down.consume()

    var cancelled = false
    try {
        while (true) {
            val event = scope.awaitPointerEvent(PointerEventPass.Main)
            // Only the original pointer is followed; its release or disappearance ends the loop
            // without cancelling.
            val matched = event.changes.firstOrNull { it.id == down.id }
            if (matched != null && matched.pressed) {
                if (!playingState.value) {
                    // Counting every pressed pointer detects a second finger, which cancels the
                    // drag.
                    val flickCount = event.changes.count { it.pressed }
                    if (flickCount <= 1) {
                        matched.consume()
                        lastPosition = origin + matched.position
                        updateSelection(
                            indexState, jobHolder, coroutineScope, distanceState, selectedIndexState,
                            positionState, selectionState, anchorState, loadingState, lookupState, resources, context,
                            statusState, spot, textState, errorState, lastPosition,
                        )
                        continue
                    }
                }
                // A second pointer or an external state change aborts the drag
                cancelled = true
            }
            break
        }
    } finally {
        // Loading is reset even if the coroutine is cancelled while waiting for events.
        loadingState.value = false
    }

    val targetId: Int? = if (cancelled) {
        null
    } else {
        // On release, the index at the last position is used first; if there is none, the last
        // selected index is used, so lifting just off the track still picks the level highlighted
        // before.
        val indexed = indexState.value.invoke(lastPosition)
        if (indexed != null) indexed else selectionState.value
    }

    // Selection, position and the delayed job are reset on every exit. The text is cleared only on
    // cancel, so a block message or prompt stays visible after release.
    positionState.value = null
    selectionState.value = null
    jobHolder.midPoint?.cancel()
    if (cancelled) {
        textState.value = null
    }

    if (targetId != null) {
        val level = lookupState.value.invoke(targetId)
        if (level != null) {
            onItemSelected.value.invoke(level)
        }
    }

    val pending = anchorState.value
    // A stay anchor is kept only if the release landed on its id and isSelectableTarget returns
    // false; then the anchor job restarts. Otherwise the anchor is cleared.
    if (pending != null && pending.stay) {
        if (targetId != null && targetId == pending.id) {
            val stillVisible = LevelUtils.isSelectableTarget(
                items, context, statusState, resources, spot, pending.id,
            )
            if (!stillVisible) {
                LevelUtils.restartAnchorJob(jobHolder, coroutineScope, anchorState, anchorJobState)
                return
            }
        }
        anchorState.value = null
    }
}
