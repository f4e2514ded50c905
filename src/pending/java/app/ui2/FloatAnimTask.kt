package app.ui2

class FloatAnimTask(private val animatable: W.c_2<Float, *>) : suspend (T4.v_2) -> Unit {
    override suspend operator fun invoke(scope: T4.v_2) {
        animatable.c(1f, W.d_2.p(700, 2, app.core.G_2(7)))
        // The pulse runs after the call that moves the value toward 1.
        Haptics.playAmbientPulse()
    }
}
