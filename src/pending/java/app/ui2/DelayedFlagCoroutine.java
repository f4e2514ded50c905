package app.ui2;

import android.os.SystemClock;

/**
 * Coroutine whose first run only marks zArr[0].
 */
public final class DelayedFlagCoroutine extends D4.j_2 implements K4.e_2 {
    public final boolean[] flags;
    public final s0.a0_2 holder;

    public DelayedFlagCoroutine(boolean[] zArr, s0.a0_2 elapsedClock, B4.d_2 continuation) {
        super(2, continuation);
        this.flags = zArr;
        this.holder = elapsedClock;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new DelayedFlagCoroutine(this.flags, this.holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DelayedFlagCoroutine delayedFlagCoroutine = (DelayedFlagCoroutine) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        delayedFlagCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        boolean[] zArr = this.flags;
        // Every later run writes 400 ms past the current uptime into holder. For example, uptime
        // 10000 writes 10400.
        if (zArr[0]) {
            this.holder.i(SystemClock.uptimeMillis() + 400);
        }
        zArr[0] = true;
        return x4.n_2.a;
    }
}
