/*
 * Holds the observable state of an email code sign-in form and drives requests from it.
 * requestCode checks the address and asks the auth controller to mail a code. submitCode sends a
 * six-character code to be checked. Both methods refuse to start while isLoading is true, and they
 * set it and clear the error before launching work in the game state's viewModelScope. Within this
 * class only setLoading and reset clear isLoading.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class EmailFormState(
    @JvmField val store: GameState,
    @JvmField val flow: GoogleAuthController,
) {
    @JvmField val isVerified: MutableState<Boolean> = mutableStateOf(false)
    val email: MutableState<String> = mutableStateOf("")
    val code: MutableState<String> = mutableStateOf("")
    val isCodeSent: MutableState<Boolean> = mutableStateOf(false)
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    val error: MutableState<String?> = mutableStateOf(null)
    /**
     * Holds a deadline on the SystemClock.elapsedRealtime scale. A value of 0 never blocks a
     * resend.
     */
    val resendTimer: MutableLongState = mutableLongStateOf(0L)

    fun setCode(code: String) {
        this.code.value = code
    }

    fun setCodeSent(value: Boolean) {
        isVerified.value = value
    }

    /** Whether a request of the form is under way. */
    @JvmName("isLoadingNow")
    fun isLoading(): Boolean = isLoading.value

    fun getIsLoading(): Boolean {
        return isLoading.value
    }

    fun setLoading(value: Boolean) {
        isLoading.value = value
    }

    fun setError(error: String?) {
        this.error.value = error
    }

    /**
     * Resets the resend deadline along with the fields, so a fresh attempt is not held back.
     */
    fun reset() {
        isVerified.value = false
        email.value = ""
        code.value = ""
        isCodeSent.value = false
        error.value = null
        isLoading.value = false
        resendTimer.longValue = 0L
    }

    fun validatedEmail(): String? {
        val trimmed = email.value.trim()
        val ascii = trimmed.indexOf('@') > 0 && trimmed.lastIndexOf('.') > trimmed.indexOf('@') + 1
        return if (ascii && !trimmed.startsWith(".") && !' '.let { char -> trimmed.contains(char) } && trimmed.length <= 254) {
            trimmed
        } else {
            null
        }
    }

    fun requestCode() {
        if (isLoading.value) return
        val accountEmail = validatedEmail()
        if (accountEmail == null) {
            setError(
                Strings.localized(
                    "\u041f\u0440\u043e\u0432\u0435\u0440\u044c \u0430\u0434\u0440\u0435\u0441: \u0432 \u043d\u0451\u043c \u0434\u043e\u043b\u0436\u043d\u044b \u0431\u044b\u0442\u044c @ \u0438 \u0442\u043e\u0447\u043a\u0430.",
                    "Check the address: it needs an @ and a dot.",
                )
            )
            return
        }
        // Set before launching, so a quick second tap hits the guard at the top.
        setLoading(true)
        setError(null)
        store.viewModelScope.launch { flow.launchCode(accountEmail) }
    }

    /** Mails a new code once the resend wait is over. */
    fun resendCode() {
        // While the current time is still before the deadline, the call does nothing.
        if (android.os.SystemClock.elapsedRealtime() < resendTimer.longValue) return
        // Clears the old code, then relies on requestCode for its loading and address checks.
        setCode("")
        requestCode()
    }

    fun submitCode(fromResend: Boolean) {
        if (isLoading.value) return
        val accountEmail = validatedEmail()
        if (accountEmail == null) {
            setError(
                Strings.localized(
                    "\u041f\u0440\u043e\u0432\u0435\u0440\u044c \u0430\u0434\u0440\u0435\u0441: \u0432 \u043d\u0451\u043c \u0434\u043e\u043b\u0436\u043d\u044b \u0431\u044b\u0442\u044c @ \u0438 \u0442\u043e\u0447\u043a\u0430.",
                    "Check the address: it needs an @ and a dot.",
                )
            )
            // Also sets isVerified to false through setCodeSent.
            setCodeSent(false)
            return
        }
        val value = code.value
        // A code of any other length is ignored without setting an error.
        if (value.length == 6) {
            setLoading(true)
            setError(null)
            store.viewModelScope.launch { flow.verifyCode(fromResend, accountEmail, value) }
        }
    }
}
