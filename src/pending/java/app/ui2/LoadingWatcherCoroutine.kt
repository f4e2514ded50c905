package app.ui2

import androidx.compose.runtime.MutableState

@Suppress("UNCHECKED_CAST")
internal suspend fun loadingWatcherCoroutine(scope: W0.C_2, pressed: MutableState<Any?>, onPressChange: MutableState<Any?>) {
  val down = Z.r1_2.c(scope) as W0.s_2
  // The callback is read from onPressChange at every call, so a replaced callback still receives
  // the release.
  pressed.value = true
  (onPressChange.value as ((Boolean) -> Any?)?)?.invoke(true)
  // Waits until the pointer that went down is lifted or disappears
  while (true) {
    val event = scope.a(W0.j_2.Main) as W0.i_2
    val change = (event.a as Iterable<*>).firstOrNull { W0.r_2.a((it as W0.s_2).a, down.a) } as W0.s_2?
    if (change == null || !change.d) {
      // Both pressed and the callback always end false before returning.
      pressed.value = false
      (onPressChange.value as ((Boolean) -> Any?)?)?.invoke(false)
      return
    }
  }
}
