/*
 * Wraps another instance of the same interface, so callers can pass it anywhere that interface is
 * expected while one value is held constant.
 */
package app.ui2


/**
 * Delegates everything to [base] except d(), which always reports 450.
 */
class FixedDurationTiming(private val base: d1.T0_2) : d1.T0_2 {
    override fun a(): Float {
        return base.a()
    }

    override fun b(): Long {
        return base.b()
    }

    override fun c(): Long {
        return base.c()
    }

    /**
     * base is not consulted here, so any value the wrapped instance would give is ignored.
     */
    override fun d(): Long {
        return 450L
    }

    override fun e(): Float {
        return base.e()
    }

    override fun f(): Float {
        return base.f()
    }

    override fun g(): Float {
        return base.g()
    }

    override fun h(): Long {
        return base.h()
    }
}
