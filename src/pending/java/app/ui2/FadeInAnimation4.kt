package app.ui2

// Animates the value to 1f with a 250 ms spec.
internal suspend fun fadeIn(animatable: W.c_2<Float, *>, value: Any?) {
    val f = androidx.fragment.app.B0_2.f(value, 1.0f)
    W.c_2.c(animatable, f, W.d_2.p(250, 2, W.z_2.a), null, 12)
}
