/*
 * Runs one of many unrelated zero-argument jobs, chosen by the fixed kind and returned as Any? for
 * the caller to cast. The jobs fall into a few groups: side effects on TintState and the minimap
 * setting, device probes (RAM tier, core count, Google Play services status), factories (HTTP
 * clients, a Paint, a background Handler, a Compose state), plain constants, and short synthesized
 * sounds built with SoundCurve. The instance holds no state beyond kind, so every invocation
 * recomputes its value or builds a new object, and callers that need one shared instance must keep
 * it themselves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import android.app.ActivityManager
import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.HandlerThread
import androidx.compose.runtime.mutableStateOf
import sound.SoundCurve
import java.io.File
import androidx.compose.runtime.structuralEqualityPolicy
import okhttp3.OkHttpClient
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight

class ConfigProvider(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                TintState.stop()
                return Unit
            }

            1 -> {
                // Total device RAM in GiB, not the Dalvik heap.
                val gb = runCatching {
                    val am = AppContext.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val mi = ActivityManager.MemoryInfo()
                    am.getMemoryInfo(mi)
                    mi.totalMem / 1_073_741_824.0
                }.getOrDefault(0.0)
                // Worked cases: 3.0 GiB gives "low", 4.0 gives "mid" and 8.0 gives "high"; a
                // failed lookup leaves 0.0, which gives the empty string rather than any tier.
                return when {
                    gb <= 0.0 -> ""
                    gb < 3.5 -> "low"
                    gb < 5.5 -> "mid"
                    else -> "high"
                }
            }

            2 -> {
                val cores = Runtime.getRuntime().availableProcessors()
                // Clamps the count to at least 1 so callers can divide by it or size pools from
                // it.
                return if (cores < 1) 1 else cores
            }

            3 -> {
                val dir = File(AppContext.get().cacheDir, "portal-photos")
                // mkdirs also creates missing parents and does nothing if the directory exists;
                // its result is not checked, and the File is returned either way.
                dir.mkdirs()
                return dir
            }

            4 -> {
                // Each invocation builds a new client from a fresh builder, so a caller that wants
                // one client must cache the result.
                val b = okhttp3.OkHttpClient.Builder()
                b.b(15L)
                b.a(EndpointRegistry.l)
                return OkHttpClient(b)
            }

            5 -> {
                return false
            }

            6 -> {
                return runCatching {
                    // True only when the status code is 0; an exception during the check gives
                    // false.
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContext.get(), GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0
                }.getOrDefault(false)
            }

            7 -> {
                // Status codes 1, 9 and 3 count as unavailable; a failed check counts as 1.
                return runCatching {
                    // This is not the inverse of kind 6: a status of 2, for example, gives false
                    // here and false from kind 6 as well.
                    val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContext.get(), GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                    code == 1 || code == 9 || code == 3
                }.getOrDefault(true)
            }

            8 -> {
                TintState.playUnlock()
                return Unit
            }

            9 -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                // Weight 700 from TypefaceCache; with Align.CENTER, the x passed to drawText is
                // the horizontal middle of the text.
                paint.typeface = TypefaceCache.typefaceForWeight(700)
                paint.textAlign = Paint.Align.CENTER
                return paint
            }

            10 -> {
                // A new state on every call; the structural policy means writing a value equal to
                // the current one does not notify readers.
                return mutableStateOf(true, structuralEqualityPolicy())
            }

            11 -> {
                return Unit
            }

            12 -> {
                return 0.8f
            }

            13 -> {
                StampUi.d
                return Unit
            }

            14 -> {
                // The in-memory state is set first so readers update at once; apply() then writes
                // "minimap_sat" without blocking. Kind 15 is the mirror case with true.
                MinimapRepository.infoState.value = false
                AppContext.prefs().edit().putBoolean("minimap_sat", false).apply()
                return Unit
            }

            15 -> {
                MinimapRepository.infoState.value = true
                AppContext.prefs().edit().putBoolean("minimap_sat", true).apply()
                return Unit
            }

            16 -> {
                return ""
            }

            17 -> {
                return ThemeState.isDarkTheme()
            }

            18 -> {
                // Handler on a dedicated thread for sensor registration.
                val t = HandlerThread("degress.sensorreg")
                // start() must come before looper: HandlerThread returns a null looper for a
                // thread that is not alive, and Handler would then fail. Each invocation starts
                // another thread, and nothing here quits it.
                t.start()
                return Handler(t.looper)
            }

            19 -> {
                val b = okhttp3.OkHttpClient.Builder()
                b.b(20L)
                return OkHttpClient(b)
            }

            20 -> {
                // Every sound kind follows the same pattern: a SoundCurve with a total length in
                // seconds, a few calls with start times and durations, and the result of b()
                // returned. Here the parts end at 0.18, 0.28 and 0.47 s, all within 0.6.
                val g = SoundCurve(duration = 0.6)
                g.i(atSec = 0.0, durSec = 0.18, startHz = 95.0, endHz = 50.0, type = WaveType.SINE, gain = 0.7f)
                g.i(atSec = 0.1, durSec = 0.18, startHz = 85.0, endHz = 45.0, type = WaveType.SINE, gain = 0.5f)
                g.f(atSec = 0.12, durSec = 0.35, gain = 0.2f, freq = 200.0)
                return g.b()
            }

            21 -> {
                val g = SoundCurve(duration = 1.0)
                // Starts go at 0.12 * i, so 0, 0.12 and 0.24 s, each lasting 0.1 s; the four-part
                // block then begins at 0.36 = 3 × 0.12 and ends at 0.96, inside the 1.0 s length.
                val notes = listOf(440.0, 554.4, 659.3)
                notes.forEachIndexed { i, n ->
                    g.i(
                        atSec = 0.12 * i,
                        durSec = 0.1,
                        startHz = n,
                        type = WaveType.SQUARE,
                        gain = 0.25f,
                        freq2 = 2000.0,
                    )
                }
                for (n in listOf(220.0, 329.6, 440.0, 554.4)) {
                    g.i(
                        atSec = 0.36,
                        durSec = 0.6,
                        startHz = n,
                        type = WaveType.SAW,
                        gain = 0.12f,
                        envelope = EnvelopeShape.SWELL,
                        freq2 = 1200.0,
                    )
                }
                g.e(atSec = 0.36, durSec = 0.6, gain = 0.04f, freq2 = 9000.0, envelope = EnvelopeShape.SWELL)
                return g.b()
            }

            22 -> {
                val g = SoundCurve(duration = 1.2)
                g.f(atSec = 0.0, durSec = 0.11, gain = 0.8f, freq = 6000.0)
                g.i(atSec = 0.0, durSec = 0.16, startHz = 72.0, endHz = 38.0, type = WaveType.SINE, gain = 0.9f)
                // 0.06 + 1.14 = 1.2, so this last part ends exactly at the curve's length.
                g.f(atSec = 0.06, durSec = 1.14, gain = 0.22f, freq = 2600.0)
                return g.b()
            }

            23 -> {
                val g = SoundCurve(duration = 0.2)
                g.f(atSec = 0.0, durSec = 0.02, gain = 0.3f, freq = 6000.0)
                g.i(
                    atSec = 0.0,
                    durSec = 0.08,
                    startHz = 330.0,
                    type = WaveType.SQUARE,
                    gain = 0.3f,
                    freq2 = 1800.0,
                )
                return g.b()
            }

            24 -> {
                val g = SoundCurve(duration = 0.35)
                // Starts 0.12 s in and ends at 0.27, leaving 0.08 s before the 0.35 s length runs
                // out.
                g.i(atSec = 0.12, durSec = 0.15, startHz = 140.0, endHz = 70.0, type = WaveType.SINE, gain = 0.5f)
                return g.b()
            }

            25 -> {
                val g = SoundCurve(duration = 0.35)
                // The two parts are identical 165 Hz pulses, separated by a 0.02 s gap between
                // 0.08 and 0.1 s.
                g.i(atSec = 0.0, durSec = 0.08, startHz = 165.0, type = WaveType.SQUARE, gain = 0.3f, freq2 = 1200.0)
                g.i(atSec = 0.1, durSec = 0.12, startHz = 165.0, type = WaveType.SQUARE, gain = 0.3f, freq2 = 1200.0)
                return g.b()
            }

            26 -> {
                val g = SoundCurve(duration = 0.4)
                g.i(
                    atSec = 0.0,
                    durSec = 0.32,
                    startHz = 300.0,
                    endHz = 620.0,
                    type = WaveType.SINE,
                    gain = 0.35f,
                    envelope = EnvelopeShape.SWELL,
                )
                return g.b()
            }

            27 -> {
                val g = SoundCurve(duration = 0.9)
                // The falling sweep ends at 0.35 s and the 0.04 s part at 0.39; the three TRI
                // parts then start together at 0.42 and end at 0.82, inside 0.9.
                g.i(atSec = 0.0, durSec = 0.35, startHz = 75.0, endHz = 40.0, type = WaveType.SINE, gain = 0.8f)
                g.e(atSec = 0.04, durSec = 0.35, gain = 0.25f, freq2 = 300.0, envelope = EnvelopeShape.SWELL)
                for (i in listOf(880.0, 1108.7, 1318.5)) {
                    g.i(atSec = 0.42, durSec = 0.4, startHz = i, type = WaveType.TRI, gain = 0.18f)
                }
                return g.b()
            }

            28 -> {
                val g = SoundCurve(duration = 0.4)
                g.i(atSec = 0.0, durSec = 0.1, startHz = 660.0, type = WaveType.TRI, gain = 0.4f)
                // The second part starts 0.02 s after the first ends, at 1.5 times its frequency,
                // and finishes at 0.32 s of 0.4.
                g.i(atSec = 0.12, durSec = 0.2, startHz = 990.0, type = WaveType.TRI, gain = 0.4f)
                return g.b()
            }

            else -> {
                // Reached by any kind outside 0..28, negatives included; a two-part falling pair
                // from 392 to 311 Hz that ends at 0.22 s of 0.3.
                val g = SoundCurve(duration = 0.3)
                g.i(atSec = 0.0, durSec = 0.08, startHz = 392.0, type = WaveType.TRI, gain = 0.3f)
                g.i(atSec = 0.12, durSec = 0.1, startHz = 311.0, type = WaveType.TRI, gain = 0.25f)
                return g.b()
            }
        }
    }
}
