package app.ui2

import androidx.compose.foundation.lazy.LazyListState

suspend fun refreshCoroutine2(
    containerView: LazyListState,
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
