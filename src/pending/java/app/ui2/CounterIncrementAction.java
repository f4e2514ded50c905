package app.ui2;

/**
 * Both variants add one to the clock's long value through setPosition; the variant does not change
 * behavior.
 */
public final class CounterIncrementAction implements K4.a_2 {
    public final int variant;
    public final s0.a0_2 owner;

    public CounterIncrementAction(final s0.a0_2 elapsedClock, final int i) {
        this.variant = i;
        this.owner = elapsedClock;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                final s0.a0_2 owner = this.owner;
                // Reads then writes, so two calls in a row advance the value by two.
                GameScreens.setPosition(owner, owner.h() + 1L);
                return x4.n_2.a;
            default:
                final s0.a0_2 owner2 = this.owner;
                GameScreens.setPosition(owner2, owner2.h() + 1L);
                return x4.n_2.a;
        }
    }
}
