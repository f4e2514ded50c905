package app.ui2;

public final class TapSoundEffect extends D4.j_2 implements K4.e_2 {
    public final boolean enabled;
    public final boolean pressed;
    public final s0.U_2 settingsState;

    public TapSoundEffect(boolean z, boolean z2, s0.U_2 mutableState, B4.d_2 continuation) {
        super(2, continuation);
        this.enabled = z;
        this.pressed = z2;
        this.settingsState = mutableState;
    }

    /**
     * Each call returns a new instance with the same three captured values; only the continuation
     * differs.
     */
    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new TapSoundEffect(this.enabled, this.pressed, this.settingsState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The effect runs at once and unit is returned whatever invokeSuspend yields.
        TapSoundEffect tapSoundEffect = (TapSoundEffect) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        tapSoundEffect.invokeSuspend(unit);
        return unit;
    }

    // Plays the tap feedback only when the setting is on and both flags hold
    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // The state must hold a Boolean, or the cast throws.
        if (((Boolean) this.settingsState.getValue()).booleanValue() && this.enabled && this.pressed) {
            Haptics.triggerAmbientFeedback();
            AudioEngine audioEngine = AudioEngine.INSTANCE;
            // The haptic call above runs before this, independently of whether the sound plays.
            AudioEngine.tryPlayIfReady("sfx.ui_tap", 0.5f);
        }
        return x4.n_2.a;
    }
}
