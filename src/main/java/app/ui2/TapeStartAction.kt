/*
 * Click handler that starts redeeming a typed code. invoke trims the input and stops on an empty
 * code or when the handler is disabled or busy. Otherwise it stores an uppercase copy for display,
 * resets the index, selection and flag states and sets the mode to LOADING. It then launches
 * RedeemCodeCoroutine in the given scope with the trimmed code, the click time and the shared
 * states.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale
import androidx.compose.runtime.MutableLongState

class TapeStartAction(
    private val inputState: MutableState<String>,
    private val enabled: Boolean,
    private val busy: Boolean,
    private val scope: CoroutineScope,
    private val upperText: MutableState<String>,
    private val indexState: MutableIntState,
    private val selectedState: MutableState<Any?>,
    private val flagState: MutableState<Boolean>,
    private val modeState: MutableState<UiState>,
    private val viewModel: GameViewModel,
    private val holderState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val animation: Animatable<Float, AnimationVector1D>,
    private val listState: MutableLongState,
) : () -> Unit {

    override fun invoke() {
        val code = inputState.value.trim()
        // enabled and busy are fixed at construction, so only a new instance sees changes to them.
        if (code.length == 0 || !enabled || busy) {
            return
        }
        // The root locale keeps the case mapping stable, so "ab1" shows as "AB1"; the coroutine
        // still gets the code with its case unchanged.
        val upperCode = code.uppercase(Locale.ROOT)
        upperText.value = upperCode
        indexState.intValue = 0
        selectedState.value = null
        flagState.value = false
        modeState.value = UiState.LOADING
        // This time is taken at the click, before the launch, and is passed to the coroutine.
        val currentTimeMillis = System.currentTimeMillis()
        scope.launch(
            block = RedeemCodeCoroutine(
                viewModel, code, currentTimeMillis, modeState, selectedState, holderState,
                upperText, indexState, resultState, scope, animation, flagState, listState, null
            )
        )
    }
}
