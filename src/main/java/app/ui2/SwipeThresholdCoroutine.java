package app.ui2;

import java.util.Set;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SwipeThresholdCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public float F$0;
    public final Animatable $offset;
    public final float $previewPx;
    public final CoroutineScope $scope;
    public final MutableState $triggered;
    public final MutableState sizeState;
    public final GameViewModel $settings;

    public SwipeThresholdCoroutine(Animatable animatable, float f, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, GameViewModel gameViewModel, Continuation continuation) {
        super(3, continuation);
        this.$offset = animatable;
        this.$previewPx = f;
        this.$scope = coroutineScope;
        this.$triggered = mutableState;
        this.sizeState = mutableState2;
        this.$settings = gameViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        float fFloatValue = ((Number) obj2).floatValue();
        SwipeThresholdCoroutine swipeThresholdCoroutine = new SwipeThresholdCoroutine(this.$offset, this.$previewPx, this.$scope, this.$triggered, this.sizeState, this.$settings, (Continuation) obj3);
        // The second argument becomes F$0 before the body runs, and the first argument is ignored.
        swipeThresholdCoroutine.F$0 = fFloatValue;
        return swipeThresholdCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float length = this.F$0;
        Set set = LevelUtils.registered;
        // Once triggered, further releases do nothing.
        if (!((Boolean) this.$triggered.getValue()).booleanValue()) {
            Animatable animatable = this.$offset;
            // Project the release position a little ahead using the fling velocity
            float fFloatValue = (length * 0.2f) + ((Number) animatable.getValue()).floatValue();
            float fReadFloat = LevelUtils.readFloat(this.sizeState);
            CoroutineScope su = this.$scope;
            // Triggers when the size is positive and either the projected offset passes half the
            // size or the velocity exceeds 650 * previewPx. For example, size 400, offset 150 and
            // velocity 300 project to 210, which is over 200.
            if (fReadFloat > 0.0f && (fFloatValue > ((Number) this.sizeState.getValue()).floatValue() / 2 || length > 650.0f * this.$previewPx)) {
                this.$triggered.setValue(Boolean.TRUE);
                MutableState ms = Haptics.levelState;
                Haptics.playAmbientPulse();
                BuildersKt.launch(su, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnimateOffsetThenHide(animatable, this.$previewPx, length, this.$settings, this.sizeState, null));
                return Unit.INSTANCE;
            }
            // Below the threshold, triggered stays false and AnimateFloatJob is launched with the
            // same velocity.
            BuildersKt.launch(su, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnimateFloatJob(animatable, length, null));
        }
        return Unit.INSTANCE;
    }
}
