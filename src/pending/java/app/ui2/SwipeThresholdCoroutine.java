package app.ui2;

import java.util.Set;

public final class SwipeThresholdCoroutine extends D4.j_2 implements K4.f_2 {
    public float F$0;
    public final W.c_2 $offset;
    public final float $previewPx;
    public final T4.v_2 $scope;
    public final s0.U_2 $triggered;
    public final s0.U_2 sizeState;
    public final GameViewModel $settings;

    public SwipeThresholdCoroutine(W.c_2 animatable, float f, T4.v_2 coroutineScope, s0.U_2 mutableState, s0.U_2 mutableState2, GameViewModel gameViewModel, B4.d_2 continuation) {
        super(3, continuation);
        this.$offset = animatable;
        this.$previewPx = f;
        this.$scope = coroutineScope;
        this.$triggered = mutableState;
        this.sizeState = mutableState2;
        this.$settings = gameViewModel;
    }

    @Override
    public final Object a(Object obj, Object obj2, Object obj3) {
        float fFloatValue = ((Number) obj2).floatValue();
        SwipeThresholdCoroutine swipeThresholdCoroutine = new SwipeThresholdCoroutine(this.$offset, this.$previewPx, this.$scope, this.$triggered, this.sizeState, this.$settings, (B4.d_2) obj3);
        // The second argument becomes F$0 before the body runs, and the first argument is ignored.
        swipeThresholdCoroutine.F$0 = fFloatValue;
        return swipeThresholdCoroutine.invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        float length = this.F$0;
        Set set = LevelUtils.registered;
        // Once triggered, further releases do nothing.
        if (!((Boolean) this.$triggered.getValue()).booleanValue()) {
            W.c_2 animatable = this.$offset;
            // Project the release position a little ahead using the fling velocity
            float fFloatValue = (length * 0.2f) + ((Number) animatable.d()).floatValue();
            float fReadFloat = LevelUtils.readFloat(this.sizeState);
            T4.v_2 su = this.$scope;
            // Triggers when the size is positive and either the projected offset passes half the
            // size or the velocity exceeds 650 * previewPx. For example, size 400, offset 150 and
            // velocity 300 project to 210, which is over 200.
            if (fReadFloat > 0.0f && (fFloatValue > ((Number) this.sizeState.getValue()).floatValue() / 2 || length > 650.0f * this.$previewPx)) {
                this.$triggered.setValue(Boolean.TRUE);
                s0.c0_2 ms = Haptics.levelState;
                Haptics.playAmbientPulse();
                T4.x.q(su, null, null, new AnimateOffsetThenHide(animatable, this.$previewPx, length, this.$settings, this.sizeState, null), 3);
                return x4.n_2.a;
            }
            // Below the threshold, triggered stays false and AnimateFloatJob is launched with the
            // same velocity.
            T4.x.q(su, null, null, new AnimateFloatJob(animatable, length, null), 3);
        }
        return x4.n_2.a;
    }
}
