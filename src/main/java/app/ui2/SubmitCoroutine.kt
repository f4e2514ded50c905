/*
 * Sends a SubscriptionWithdrawal for the request through vm.retryOnScreenCall and reports the
 * outcome. On success it records a withdrawn message. An HTTP error shows a message built from the
 * response's error field. Any other exception records a text from vm.ioErrorOr.
 */
package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import org.json.JSONObject

class SubmitCoroutine(private val vm: GameViewModel, private val request: SubItem, private val state: MutableState<Boolean>, private val owner: MutableLongState) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(vm: GameViewModel, request: SubItem, state: MutableState<Boolean>, owner: MutableLongState, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(vm, request, state, owner)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }


    suspend fun run() {
        try {
            vm.retryOnScreenCall(SubscriptionWithdrawal(request, null), false)
            vm.recordPlace(LocalizedText.localize("ЗАЯВКА ОТОЗВАНА", "SUBMISSION WITHDRAWN"), ThemeColors.currentTheme().successColor, 2200)
        } catch (x: CancellationException) {
            // Rethrown so the coroutine still stops, since the general Exception branch below
            // would otherwise swallow cancellation.
            throw x
        } catch (x: HttpException) {
            // A reason that is not valid JSON yields an empty code. A not_editable code returns
            // silently.
            val code = runCatching { JSONObject(x.reason).optString("error") }.getOrDefault("")
            if (code == "not_editable") return
            vm.notifyAfterDelay(Strings.errorMessage(MessageLambdas(18), code), ThemeColors.currentTheme().danger)
        } catch (x: Exception) {
            vm.recordPlace(
                vm.ioErrorOr(x,
                    LocalizedText.localize("Не получилось отправить. Попробуй ещё раз.", "Couldn't send. Try again."))
                , ThemeColors.currentTheme().danger, 2200)
        } finally {
            // Runs on every path, including the silent return. The flag is cleared and owner goes
            // up by one, for example from 4 to 5.
            GameScreens.setFlagValue(state, false)
            GameScreens.setPosition(owner, owner.longValue + 1)
        }
    }
}
