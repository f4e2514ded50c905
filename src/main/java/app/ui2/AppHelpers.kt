package app.ui2

import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.lanbeto.app.SubSendWorker

/** Small app-wide helpers: permissions and the background send of spot submissions. */
object AppHelpers {
    const val SUBMIT_WORK = "sub_send"

    fun hasPermission(permission: String): Boolean = CardBuilder.hasPermission(permission)

    /** Queues [SubSendWorker] to send the waiting submissions once the network is up. */
    fun scheduleSubmitWork() {
        try {
            val request = OneTimeWorkRequest.Builder(SubSendWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(AppContext.getContext()).enqueueUniqueWork(SUBMIT_WORK, ExistingWorkPolicy.KEEP, request)
        } catch (e: Exception) {
            Log.w("Degress", "sub work: ${e.javaClass.simpleName}")
        }
    }
}

/** The names SubmitQueue uses for scheduling and reading drafts. */
fun ValueMapper2.Companion.scheduleSend() = AppHelpers.scheduleSubmitWork()

fun ValueMapper2.Companion.draftFromJson(o: org.json.JSONObject): SubDraft = app.ui2.draftFromJson(o)
