package app.ui2

class LevelScaleTask(private val animatable: W.c_2<Float, *>,
        private val spec: W.U_2<Float>,
        private val capsules: List<Capsule>,
        private val maxRange: s0.Z_2,
        private val containerHeightPx: Float) : suspend (T4.v_2) -> Unit {
    override suspend operator fun invoke(scope: T4.v_2) {
        // The target is recomputed from capsules, maxRange and containerHeightPx each time the
        // task runs.
        animatable.c(ConstrainedPanel.targetOffset(capsules, maxRange, containerHeightPx),
                spec)
    }
}
