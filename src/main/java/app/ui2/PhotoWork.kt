package app.ui2

import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.lanbeto.app.PhotoSendWorker

/** The background send of queued spot photos. */
object PhotoWork {
    const val PHOTO_WORK = "photo_send"

    /** Queues [PhotoSendWorker] to send the waiting photos once the network is up. */
    fun enqueuePhotoSendWork() {
        try {
            val request = OneTimeWorkRequest.Builder(PhotoSendWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(AppContext.getContext()).enqueueUniqueWork(PHOTO_WORK, ExistingWorkPolicy.KEEP, request)
        } catch (e: Exception) {
            Log.w("Degress", "photo work: ${e.javaClass.simpleName}")
        }
    }
}

fun schedulePhotoSend() = PhotoWork.enqueuePhotoSendWork()
