/*
 * Dispatches on kind to one of several composable calls, or to one state update, casting the three
 * stored values to the types that branch needs. For the composable branches, p1 is the Composer
 * and p2 is ignored. The stored target, payload and extra become the call's first three arguments,
 * followed by a changed-flags value. Kind 9 is a two-argument callback instead: it stores a bitmap
 * and a crop frame into states and then clears a busy flag. The secondary constructor builds that
 * kind 9 case, and invoke returns Unit whichever branch runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2
import androidx.compose.ui.graphics.vector.ImageVector

// The first constructor argument is not used
class DispatchLambda(
    classId: Int,
    val kind: Int,
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds a kind 9 instance, placing the bitmap state in target, the frame state in payload and
     * the busy state in extra, the slots the kind 9 branch reads them from.
     */
    constructor(
        bitmapState: MutableState<Bitmap?>,
        frameState: MutableState<CropFrame?>,
        busyState: MutableState<Boolean>,
    ) : this(0, 9, bitmapState, frameState, busyState)

    /**
     * Every cast is unchecked against kind, so a value of the wrong type for its kind throws
     * ClassCastException here. Any kind outside 0 to 12 falls through to the else branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Each call wraps a fixed value in updateChangedFlags; the value is 385 for kinds 1
            // and 5, 433 for kind 2, and 1 for the rest.
            0 -> showSetItem(
                target as GameViewModel,
                payload as String,
                extra as Int?,
                p1 as Composer,
                updateChangedFlags(1)
            )
            1 -> SpotPhotoContent(
                target as GameViewModel,
                payload as Portal,
                extra as (Any?) -> Unit,
                p1 as Composer,
                updateChangedFlags(385)
            )
            2 -> PhotoReviewStatus(
                target as PortalPhoto,
                payload as Modifier,
                extra as (Any?) -> Unit,
                p1 as Composer,
                updateChangedFlags(433)
            )
            3 -> BitmapCard(
                target as Bitmap,
                payload as String,
                extra as () -> Unit,
                p1 as Composer,
                updateChangedFlags(1)
            )
            4 -> RouteStepRow(
                target as GlyphInputEnv,
                payload as MissionStep,
                extra as (Any?) -> Unit,
                p1 as Composer,
                updateChangedFlags(1)
            )
            5 -> SpotEditor(
                target as ModerationStore,
                payload as ModSub,
                extra as () -> Unit,
                p1 as Composer,
                updateChangedFlags(385)
            )
            6 -> IconActionButton(
                target as ImageVector,
                payload as String,
                extra as () -> Unit,
                p1 as Composer,
                updateChangedFlags(1)
            )
            7 -> GameInput(
                target as GameViewModel,
                payload as Portal,
                extra as () -> Unit,
                p1 as Composer,
                updateChangedFlags(1)
            )
            8 -> renderSubmission(
                target as GameViewModel,
                payload as SubDraft,
                extra as () -> Unit,
                p1 as Composer,
                updateChangedFlags(1)
            )
            // In this branch p1 must be a Bitmap and p2 a CropFrame, not a Composer.
            9 -> {
                val gif = p1 as Bitmap
                val mp4 = p2 as CropFrame
                (target as MutableState<Bitmap?>).value = gif
                (payload as MutableState<CropFrame?>).value = mp4
                // The busy state is handed to setFlag with false only after both values are
                // stored, so the flag changes last.
                setFlag(extra as MutableState<Boolean>, false)
            }
            // Only the Modifier companion object passes this cast; a chained Modifier would throw.
            10 -> EchoBackpackSummary(
                target as GameViewModel,
                payload as EchoInventory,
                extra as Modifier.Companion,
                p1 as Composer,
                updateChangedFlags(1)
            )
            11 -> drawTitledSection(
                target as GameViewModel,
                payload as String,
                extra as (Any?) -> Unit,
                p1 as Composer,
                updateChangedFlags(1)
            )
            12 -> showBoxScreen(
                target as GameViewModel,
                payload as ItemBox,
                extra as () -> Unit,
                p1 as Composer,
                updateChangedFlags(1)
            )
            else -> ObserveKeysEffect(
                target as GameViewModel,
                payload as Portal,
                extra as List<*>,
                p1 as Composer,
                updateChangedFlags(1)
            )
        }
        // Unit is returned even for kind 9, so callers get no result from any branch.
        return Unit
    }
}
