/*
 * Coroutine body that puts the current value of valueState under key through
 * Prefs.getPrefs().edit() and then apply(). create builds a new instance for each launch and
 * stores the scope on it. invoke runs create and then invokeSuspend with Unit. The body finishes
 * in one step with no suspension.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;

// Saves a single preference string value.
public final class PrefsSaveEffect extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final String key;
    public final MutableState valueState;

    public PrefsSaveEffect(String key, MutableState valueState, Continuation continuation) {
        super(2, continuation);
        this.key = key;
        this.valueState = valueState;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each run gets its own instance sharing key and valueState. Only the scope field differs
        // between runs.
        PrefsSaveEffect effect = new PrefsSaveEffect(key, valueState, continuation);
        effect.scope = scope;
        return effect;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PrefsSaveEffect) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result handed in on resume is rethrown before anything is written.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        String key = this.key;
        State valueState = this.valueState;
        try {
            // valueState must hold a PrefValue, and its value field is the string that gets
            // stored.
            Prefs.getPrefs().edit()
                    .putString(key, ((PrefValue) valueState.getValue()).value)
                    .apply();
        } catch (Throwable error) {
            // Any failure, including a failed cast, is handed to createFailure instead of escaping the
            // effect.
            ResultKt.createFailure(error);
        }
        // Unit is returned whether or not the write succeeded.
        return Unit.INSTANCE;
    }
}
