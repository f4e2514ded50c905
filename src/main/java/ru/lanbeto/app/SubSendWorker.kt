package ru.lanbeto.app

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.ui2.AppContext
import app.ui2.ApiClient
import app.ui2.HttpException
import app.ui2.SubmitQueue
import app.ui2.SubmitRejected
import app.ui2.SubmitRetry
import app.ui2.SubmitSent

/**
 * Sends the spot submissions that wait in [SubmitQueue] while the app is not in front, one after
 * another; a send that did not end asks WorkManager to run again later.
 */
class SubSendWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = sendPendingSubs()

    suspend fun sendPendingSubs(): Result {
        SubmitQueue.load()
        if (!ApiClient.isSignedIn()) return Result.retry()
        // The player whose drafts these are, as SubmitQueue counts them.
        val me = AppContext.prefs().getInt("sub_drafts_me", 0)
        var again = false
        var count = 0
        for (current in SubmitQueue.getDrafts().filter { it.player == me && it.state == "waiting" }) {
            // A draft sent in the meantime by the app itself is skipped.
            if (SubmitQueue.findDraft(current.id)?.state != "waiting") continue
            val name = current.name
            SubmitQueue.updateDraft(current.id, "sending", null)
            val send: suspend () -> Any? = {
                SubmitQueue.submit(current, {}, {}, { line -> Log.i("Degress", line) }, { f -> SubmitQueue.saveProgress(current.id, f) })
            }
            val outcome = sendAndRetry(name, send as Function1<*, *>)
            when (outcome) {
                is SubmitSent -> if (outcome.subId != null) {
                    SubmitQueue.removeDraft(current.id, false)
                    SubmitQueue.notifySent(current)
                    count++
                } else {
                    SubmitQueue.updateDraft(current.id, "waiting", null)
                    again = true
                }
                is SubmitRejected -> {
                    SubmitQueue.markFailed(current.id, outcome.code, outcome.body)
                    SubmitQueue.reportFailure(null, current.id)
                }
                else -> {
                    SubmitQueue.updateDraft(current.id, "waiting", null)
                    again = true
                }
            }
        }
        Log.i("Degress", "sub work: sent $count")
        return if (again) Result.retry() else Result.success()
    }

    /**
     * Runs [callback] (a suspend block); when the server no longer knows the session it is renewed
     * once and the block runs again. [payload] names the send in the log.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun sendAndRetry(payload: String?, callback: Function1<*, *>?): Any? {
        val block = callback as (suspend () -> Any?)
        return try {
            block()
        } catch (e: HttpException) {
            if (e.statusCode != 401) return SubmitRetry
            Log.i("Degress", "sub work: session for ${payload ?: "send"}")
            runCatching { ApiClient.fetchSession() }.getOrNull() ?: return SubmitRetry
            block()
        }
    }

    companion object {
        @JvmStatic
        suspend fun sendAndRetry(worker: SubSendWorker, payload: String?, callback: Function1<*, *>?): Any? =
            worker.sendAndRetry(payload, callback)
    }
}
