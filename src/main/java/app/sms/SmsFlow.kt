package app.sms

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.ui2.AppContext
import app.ui2.GameViewModel
import app.ui2.GoogleAuthController
import app.ui2.TelegramLoginPoller
import app.ui2.WaitState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The Telegram sign-in under way: the login the server opened ([waitState]) and the job that
 * polls it. [vm]/[viewModel] and [auth]/[sink] are the names the callers use.
 */
class SmsFlow(val vm: GameViewModel, val auth: GoogleAuthController) {
    val viewModel: GameViewModel get() = vm
    val sink: GoogleAuthController get() = auth

    @JvmField
    val waitState: MutableState<WaitState?> = mutableStateOf(null)
    val sessionState: MutableState<WaitState?> get() = waitState

    /** The login that the poller still waits for. */
    var pendingSession: WaitState? = null

    @JvmField
    var job: Job? = null

    fun setWaitState(wait: WaitState?) {
        waitState.value = wait
    }

    fun setWait(wait: WaitState?) {
        pendingSession = wait
        setWaitState(wait)
    }

    fun setCurrent(wait: WaitState?) = setWaitState(wait)

    fun setBusy(value: Boolean) = auth.setBusy(value)

    fun setLoading(value: Boolean) = auth.setLoading(value)

    /** Polls the login until it ends or the wait state changes. */
    fun startPolling() {
        job?.cancel()
        job = vm.viewModelScope.launch { TelegramLoginPoller(this@SmsFlow).poll(this) }
    }

    fun startCountdown() = startPolling()

    /** Opens the login in Telegram (its app link when there is one), else in the browser. */
    fun finish() {
        val wait = waitState.value ?: return
        val ctx = AppContext.getContext()
        for (url in listOfNotNull(wait.tgURL, wait.url)) {
            try {
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return
            } catch (e: Exception) {
                vm.logMessage("telegram: open: ${e.javaClass.simpleName}")
            }
        }
    }

    fun reset() {
        job?.cancel()
        job = null
        setWait(null)
        auth.setBusy(false)
    }
}
