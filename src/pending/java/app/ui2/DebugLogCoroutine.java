package app.ui2;

/**
 * One-shot coroutine that sends the localized echo message through onMessage, but only when
 * enabled.
 */
public final class DebugLogCoroutine extends D4.j_2 implements K4.e_2 {
    public final boolean enabled;
    public final K4.c_2 onMessage;

    public DebugLogCoroutine(B4.d_2 continuation, K4.c_2 onMessage, boolean enabled) {
        super(2, continuation);
        this.enabled = enabled;
        this.onMessage = onMessage;
    }

    /**
     * The copy keeps enabled and onMessage, so it behaves like the original.
     */
    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        boolean z2 = this.enabled;
        return new DebugLogCoroutine(continuation, this.onMessage, z2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DebugLogCoroutine coroutine = (DebugLogCoroutine) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // When disabled nothing is sent and the run still completes.
        if (this.enabled) {
            Strings strings = Strings.INSTANCE;
            // localize is given both language variants of the message.
            String strLocalize = Localizer.localize("ЭХО НА НУЛЕ", "OUT OF ECHO");
            this.onMessage.invoke(strLocalize);
        }
        return x4.n_2.a;
    }
}
