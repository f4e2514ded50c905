/*
 * Sends the listed photo jobs one at a time while holding PhotoQueue.lock for the whole pass. Each
 * job is looked up again and sent only if it still exists, is "waiting" and belongs to the current
 * player.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class WaitingJobsRunner(
    private val list: ArrayList<PhotoJob>,
    private val wm: GameViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        PhotoQueue.lock.withLock {
            for (job in list) {
                val cur = PhotoQueue.findById(job.id)
                if (cur == null || cur.state != "waiting") continue
                val me = wm.getPlayer()
                if (me?.id != cur.player) continue
                // add returns false for an id that is already active, so that job is skipped.
                // release runs even if sending throws.
                val added = synchronized(PhotoQueue) { PhotoQueue.activeIds.add(cur.id) }
                if (added) {
                    try {
                        PhotoQueue.sendPhoto(wm, cur)
                    } finally {
                        PhotoQueue.release(cur.id)
                    }
                }
            }
        }
    }
}
