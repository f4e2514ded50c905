package app.ui2

import android.util.Log
import java.util.UUID

/**
 * Returns null when the photo bytes cannot be written. The random id also names the photo file.
 */
suspend fun enqueuePhotoTask(lat: Int, lng: Int, address: String, tags: ArrayList<String>, data: ByteArray): PhotoJob? {
    val id = UUID.randomUUID().toString()
    val job = PhotoJob(
        id, lat, lng, address,
        System.currentTimeMillis(), "waiting", null, 0L,
        tags, null, 0L, false,
    )
    // The photo bytes are stored first; the job is only queued if that succeeds
    try { PhotoQueue.writeAtomically(PhotoQueue.photoFile(id), data) }
    catch (e: Exception) { Log.w("Degress", "photo queue add: ${e.javaClass.simpleName}"); return null }
    PhotoQueue.save(job)
    return job
}

/** A photo put in [PhotoQueue]. */
typealias QueuedPhoto = PhotoJob

/** Queues a photo of a spot for [player] (see [enqueuePhotoTask]). */
class EnqueuePhotoTask(
    private val player: Int,
    private val portalId: Int,
    private val portalName: String,
    private val mineBefore: ArrayList<String>,
    private val data: ByteArray,
) {
    suspend fun run(): QueuedPhoto? = enqueuePhotoTask(player, portalId, portalName, mineBefore, data)
}
