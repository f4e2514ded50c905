/*
 * One function object plays two roles, and the constructor used decides which. The context
 * constructor builds kind 0, which fetches the camera provider and registers a listener. The scope
 * constructor builds kind 1, which clears the status and ends the current session with a reason.
 * Both kinds store their inputs in the same fields, so invoke casts source, model, owner, binder
 * and controller back according to kind, and each of those fields holds something different in
 * each kind.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

/**
 * Kind 0 is a disposable effect that requests the provider once the state is STARTING or READY;
 * any other kind handles a stop reason for the current session.
 */
class GpsInitEffect private constructor(
    val kind: Int,
    val statusState: MutableState<Any?>,
    val sessionState: MutableState<Any?>,
    val source: Any,
    val model: Any,
    val thirdState: MutableState<Any?>,
    val fourthState: MutableState<Any?>,
    val fifthState: MutableState<Any?>,
    val owner: Any,
    val binder: Any,
    val controller: Any,
) : Function1<Any?, Any?> {

    /**
     * Kind 1 stores the scope and the view model in source and model, and the last three states in
     * owner, binder and controller.
     */
    constructor(
        scope: CoroutineScope,
        statusState: MutableState<Any?>,
        sessionState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        fifthState: MutableState<Any?>,
        owner: MutableState<Any?>,
        binder: MutableState<Any?>,
        controller: MutableState<Any?>,
        viewModel: GameViewModel,
    ) : this(1, statusState, sessionState, scope, viewModel, thirdState, fourthState, fifthState, owner, binder, controller)

    /**
     * Kind 0 stores context, binding, lifecycle and component in source, model, owner and binder;
     * the controller keeps its own field.
     */
    constructor(
        context: Context,
        statusState: MutableState<Any?>,
        binding: M.b_2,
        lifecycle: LifecycleOwner,
        component: z.B_2,
        controller: P.k_2,
        sessionState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        fifthState: MutableState<Any?>,
    ) : this(0, statusState, sessionState, context, binding, thirdState, fourthState, fifthState, lifecycle, component, controller)

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val context = source as Context
                val state = statusState
                val binding = model as M.b_2
                val lifecycle = owner as LifecycleOwner
                val component = binder as z.B_2
                val control = controller as P.k_2
                val disposable = o as DisposableEffectScope
                // A new ref is created on each call and handed both to the listener and to the
                // returned value, so the two share it.
                val ref = kotlin.jvm.internal.z_2(0)
                if (state.value as InitState == InitState.STARTING || state.value as InitState == InitState.READY) {
                    // Reuse the pending instance future or create it under the provider's lock
                    val result = ProcessCameraProvider.getInstance(context)
                    // The listener runs on the main thread once the future completes, and it gets
                    // every state it may update.
                    result.addListener(
                        ProviderReadyListener(
                            result, ref, binding, lifecycle, component, disposable, state, control,
                            sessionState, thirdState, fourthState, fifthState
                        ),
                        ContextCompat.getMainExecutor(context)
                    )
                }
                // This value is returned whether or not a listener was registered.
                return W.L_2(ref, 9, sessionState)
            }
            else -> {
                val reason = o as String
                // The status flag is cleared first, even when there is no session to end.
                statusState.value = false
                val session = sessionState
                val value = session.value as SessionInfo?
                if (value != null) {
                    // Passes false and the reason, along with the scope, the view model and all
                    // six states.
                    SessionActions.end(
                        source as CoroutineScope, model as GameViewModel, thirdState, fourthState, fifthState, session,
                        owner as MutableState<Any?>, binder as MutableState<Any?>, controller as MutableState<Any?>,
                        value, false, reason
                    )
                }
                return Unit
            }
        }
    }
}
