/*
 * Zero-argument action with two modes chosen by the constructor. Kind 0 checks a username and a
 * syncing flag, then launches SubmitRouteCoroutine with the trimmed input and the stored
 * callbacks. Kind 1 passes every stored value on to TapeScreens.startRewind with no checks of its
 * own.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ValidationTask implements Function0 {
    public final int kind;
    /**
     * scope, label, action, onFail, onDone and callback are typed Object because each holds a
     * different kind of value per mode; for example, scope is a CoroutineScope in kind 0 and a
     * Portal in kind 1.
     */
    public final Object scope;
    public final MutableState titleState;
    public final Object label;
    public final MutableState subtitleState;
    public final Object action;
    public final MutableState inputState;
    public final Object onFail;
    public final Object onDone;
    public final Object callback;
    public final GameViewModel viewModel;
    public final MutableState errorState;
    public final boolean enabled;

    /**
     * Parameters do not map to fields by name: labelState goes to subtitleState, subtitleState to
     * inputState, submitAction to callback, onDone to action and messageCallback to onDone.
     */
    public ValidationTask(boolean enabled, CoroutineScope scope, MutableState titleState, MutableState labelState, MutableState subtitleState, Function3 submitAction, String label, Function1 onDone, Function0 onFail, Function1 messageCallback, GameViewModel viewModel, MutableState errorState) {
        this.kind = 0;
        this.enabled = enabled;
        this.scope = scope;
        this.titleState = titleState;
        this.subtitleState = labelState;
        this.inputState = subtitleState;
        this.callback = submitAction;
        this.label = label;
        this.action = onDone;
        this.onFail = onFail;
        this.onDone = messageCallback;
        this.viewModel = viewModel;
        this.errorState = errorState;
    }

    /**
     * Here scope holds tape, callback holds scope, and state5 through state8 land in label,
     * action, onDone and onFail.
     */
    public ValidationTask(boolean enabled, GameViewModel viewModel, Portal tape, CoroutineScope scope, MutableState state, MutableState state2, MutableState state3, MutableState state4, MutableState state5, MutableState state6, MutableState state7, MutableState state8) {
        this.kind = 1;
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.scope = tape;
        this.callback = scope;
        this.titleState = state;
        this.subtitleState = state2;
        this.inputState = state3;
        this.errorState = state4;
        this.label = state5;
        this.action = state6;
        this.onDone = state7;
        this.onFail = state8;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String username = (String) this.titleState.getValue();
                // A null username or enabled set to false makes this call a no-op.
                if (username != null && this.enabled) {
                    MutableState syncing = this.subtitleState;
                    // subtitleState is the in-flight flag: once it is true, further calls do
                    // nothing, so only one submit runs until something clears it.
                    if (!((Boolean) syncing.getValue()).booleanValue()) {
                        syncing.setValue(Boolean.TRUE);
                        // Surrounding whitespace is stripped from the input, so "  abc " is sent
                        // as "abc".
                        String password = StringsKt.trim((String) this.inputState.getValue()).toString();
                        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitRouteCoroutine((Function3) this.callback, username, (String) this.label, password, (Function1) this.action, (Function0) this.onFail, (Function1) this.onDone, this.viewModel, syncing, this.errorState, null));
                    }
                }
                return Unit.INSTANCE;
            default:
                TapeScreens.startRewind(this.enabled, this.viewModel, (Portal) this.scope, (CoroutineScope) this.callback, this.titleState, this.subtitleState, this.inputState, this.errorState, (MutableState) this.label, (MutableState) this.action, (MutableState) this.onDone, (MutableState) this.onFail);
                return Unit.INSTANCE;
        }
    }
}
