/*
 * Once a second, this loop turns the age of the last location fix and the accuracy of the cached
 * location into a SignalState. It publishes that state to viewModel.featuresState and sets the
 * audio master volume to the state's level. The work runs only for premium users whose location
 * permission is not denied and whose permission mode is not ROUGH. In every other case the state
 * resets to the default and the volume to 0. The one-pass do/while(false) with labelled breaks
 * lets a branch stop early without reaching the reset. Each pass then notifies nearby parcels and
 * sleeps for 1000 ms.
 */
package app.ui2

import android.Manifest
import android.os.SystemClock
import kotlinx.coroutines.delay
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import androidx.compose.runtime.MutableLongState

suspend fun pollLocationAccuracy(viewModel: GameViewModel, lastFix: MutableLongState) {
  while (true) {
    val fixNanos = lastFix.longValue
    val nowNanos = SystemClock.elapsedRealtimeNanos()
    loop@ do {
      if (viewModel.isPremium() && !viewModel.locationProvider.isPermissionDenied()) {
        val precise = GameScreens4.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        val mode = if (precise) {
          PermissionMode.ON
        } else if (GameScreens4.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
          PermissionMode.ROUGH
        } else if (AppContext.getPrefs().getBoolean("perm_asked_location", false)) {
          PermissionMode.OFF
        } else {
          PermissionMode.ASK
        }
        if (mode != PermissionMode.ROUGH) {
          // Seconds since lastFix, measured against the same elapsed-realtime clock that the
          // cached location uses.
          val waitSec = (nowNanos - fixNanos) / 1_000_000_000.0
          // The allowed cache age is at least 15 s, or the provider interval plus 12 s. For
          // example, an intervalMillis of 10000 gives 22 s.
          val maxAgeSec = max(
            15.0,
            viewModel.locationProvider.intervalMillis / 1000.0 + 12,
          )
          val cached = viewModel.locationProvider.getLastLocation()
          // The cached accuracy counts only if it exists and is finite, and if the newer of its
          // own timestamp and lastFix is within maxAgeSec.
          val accuracy = if (
            cached != null && cached.hasAccuracy() && cached.accuracy.isFinite() &&
            (nowNanos - max(cached.elapsedRealtimeNanos, fixNanos)) / 1_000_000_000.0 <= maxAgeSec
          ) {
            cached.accuracy.toDouble()
          } else {
            null
          }
          // No usable fix yet: keep the current state until the wait gets long enough.
          if (accuracy == null && waitSec < 8.0) break@loop
          val current = viewModel.getProfile()
          val locatedMax = Limits.instance?.gpsActionsMaxAccM ?: 60.0
          val locatedResume = Limits.instance?.gpsActionsResumeAccM ?: 45.0
          val locatedEnterMax = Limits.instance?.gpsActionsMaxAccM ?: 60.0
          // The entry threshold is the lower of the resume and max limits. With the defaults,
          // min(45, 60) gives 45.
          val enterAccuracy = min(locatedResume, locatedEnterMax)
          val signal = if (accuracy != null) {
            // Hysteresis: a state that already blocks stays blocked until accuracy drops below
            // enterAccuracy (45 by default). A state that does not block starts blocking only
            // above locatedMax (60 by default).
            val blocked = if (current.blocks) accuracy >= enterAccuracy else accuracy > locatedMax
            // The same hysteresis applies to wanted: once wanted, it stays so down to 22 m, and
            // otherwise it turns on only above 28 m.
            if (blocked || if (current.wanted) accuracy >= 22.0 else accuracy > 28.0) {
              // Piecewise mapping from metres to level. For example, 40 m gives (15/35)·0.27+0.08
              // ≈ 0.196. The curve reaches 0.35 at 60 m and 0.8 at 150 m.
              val like = if (accuracy <= 25.0) {
                0.08
              } else if (accuracy <= 60.0) {
                (accuracy - 25) / 35 * 0.27 + 0.08
              } else if (accuracy <= 150.0) {
                (accuracy - 60) / 90 * 0.45 + 0.35
              } else {
                // This is capped at 1.0, which is reached at 300 m.
                min(1.0, (accuracy - 150) / 150.0 * 0.2 + 0.8)
              }
              // The level is rounded to steps of 0.05. For example, 0.196·20 = 3.91 rounds to 4,
              // which gives 0.2.
              val level = ((like * 20).roundToLong() / 20.0).toFloat()
              // The metres are rounded to the nearest 5. For example, 42 → 8.4 → 8 → 40.
              val metersRounded = ((accuracy / 5).roundToLong() * 5).toInt()
              SignalState(
                wanted = true,
                level = level,
                approx = metersRounded,
                fix = false,
                blocks = blocked,
              )
            } else {
              SignalState()
            }
          } else {
            // Reached only when no usable accuracy exists after at least 8 s of waiting: full
            // level, with fix and blocks both set.
            SignalState(wanted = true, level = 1f, approx = null, fix = true, blocks = true)
          }
          // Writes and changes the volume only when the state actually changes, so repeated passes
          // with the same result do nothing.
          if (signal != viewModel.getProfile()) {
            viewModel.featuresState.value = signal
            AudioEngine.setMasterVolume(signal.level)
          }
          break@loop
        }
      }
      // Reached for non-premium users, when permission is denied, or in ROUGH mode.
      if (viewModel.getProfile() != SignalState()) {
        viewModel.featuresState.value = SignalState()
        AudioEngine.setMasterVolume(0f)
      }
    } while (false)
    GameScreens.notifyNearbyParcel(viewModel)
    delay(1000L)
  }
}
