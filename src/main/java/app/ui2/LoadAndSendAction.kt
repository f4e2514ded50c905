/*
 * When a player exists and no send is already running, sets busy and clears the per-sub score map.
 * It then builds the stamp to send from the current status and collects the ids of ticked,
 * non-deleted photos. Last, it launches SavePhotoCoroutine in the view model's scope with these,
 * the bitmap, the cache callback and the score states. busy is handed on to that coroutine;
 * nothing here clears it.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadAndSendAction(
    private val bitmap: Bitmap,
    private val model: GameViewModel,
    private val photos: SnapshotStateList<PortalPhoto>,
    private val busy: MutableState<Boolean>,
    private val scoreBySub: MutableState<Map<Int, Int>?>,
    private val status: MutableState<PhotoStamp?>,
    private val repo: Portal,
    private val cache: (String?) -> Unit,
    private val lastPicScore: MutableState<Int?>
) : Function0<Unit> {
    override fun invoke() {
        val player = model.player
        if (player != null) {
            // busy is set synchronously before the launch, so a second invoke before the coroutine
            // starts does nothing.
            if (!busy.value) {
                busy.value = true
                scoreBySub.value = null
                // The fix may be null; its latitude and longitude are then passed as null.
                val fix = model.locationProvider.lastLocation()
                val base = status.value
                // With no status the stamp is null. With preserveOriginal set, a copy gets the fix
                // and the current time; otherwise the status is sent unchanged.
                val poisoned = if (base != null) {
                    if (base.preserveOriginal) {
                        base.withLocationAndDate(
                            fix?.latitude,
                            fix?.longitude,
                            System.currentTimeMillis()
                        )
                    } else {
                        base
                    }
                } else {
                    null
                }
                // Ids of the photos that are ticked and not removed.
                val mine = photos.filter { photo ->
                    photo.selected == true && !photo.deleted
                }.map { photo ->
                    photo.id
                }
                // The id list is built before the launch, so later edits to photos don't change
                // this send.
                model.viewModelScope.launch {
                    SavePhotoCoroutine(
                        player.id,
                        repo,
                        mine,
                        model,
                        bitmap,
                        poisoned,
                        cache,
                        scoreBySub,
                        lastPicScore,
                        busy
                    ).invoke()
                }
            }
        }
    }
}
