/*
 * A coroutine body that gives tap feedback, a haptic pulse followed by the sfx.ui_tap sound, and
 * returns Unit. create copies the two flags and the settings state into a fresh instance for each
 * launch. invoke builds that instance and runs its body at once, which works because the body
 * never suspends.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TapSoundEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final boolean pressed;
    public final MutableState settingsState;

    public TapSoundEffect(boolean z, boolean z2, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.pressed = z2;
        this.settingsState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the captured flags, the state and the new
        // continuation carry over.
        return new TapSoundEffect(this.enabled, this.pressed, this.settingsState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation, or the casts
        // throw.
        TapSoundEffect tapSoundEffect = (TapSoundEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        tapSoundEffect.invokeSuspend(unit);
        return unit;
    }

    // Plays the tap feedback only when the setting is on and both flags hold
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any feedback is given.
        ResultKt.throwOnFailure(obj);
        // The settings value is unboxed, so it must hold a non-null Boolean; it is read before the
        // two flags are checked.
        if (((Boolean) this.settingsState.getValue()).booleanValue() && this.enabled && this.pressed) {
            Haptics.triggerAmbientFeedback();
            SoundManager audioEngine = SoundManager.INSTANCE;
            SoundManager.tryPlayIfReady("sfx.ui_tap", 0.5f);
        }
        return Unit.INSTANCE;
    }
}
