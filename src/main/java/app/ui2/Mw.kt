/*
 * Serves as a callback for a queued photo job. Kind 0 receives upload progress and records it in
 * PhotoQueue.inFlight; any other kind receives an upload token and saves it on the job's queue
 * entry.
 */
package app.ui2

import kotlin.math.floor

internal class PreferenceWriter(
    private val job: PhotoJob,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Progress is rounded down to whole percents and only ever moves forward.
                val p = floor((value as Float) * 100f) / 100f
                val snapshotId = job.id
                if (PhotoQueue.findById(snapshotId) != null) {
                    val current = PhotoQueue.inFlight[snapshotId] ?: -1f
                    if (!(current >= p)) PhotoQueue.inFlight[snapshotId] = p
                }
            }
            else -> {
                val token = value as String?
                val q = PhotoQueue.findById(job.id)
                // An unchanged token skips the save; a null token resets uploadMs to 0.
                if (q != null && q.upload != token) {
                    PhotoQueue.save(
                        q.copy(
                            upload = token,
                            uploadMs = if (token != null) System.currentTimeMillis() else 0L,
                        ),
                    )
                }
            }
        }
    }
}
