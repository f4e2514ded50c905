package app.ui2

suspend fun refreshCoroutine2(
    containerView: d0.x,
    factories: S4.d_2,
) {
    // Acts only when h() is at most 1 and factories is non-empty; otherwise it returns with no
    // effect.
    if (containerView.d.b.h() <= 1) {
        if (!factories.isEmpty()) {
            containerView.f(0)
        }
    }
}
