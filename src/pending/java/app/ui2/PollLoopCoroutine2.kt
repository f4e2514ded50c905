/*
 * Resets the DeviceStats sampling fields, then calls DeviceStats.sample inside
 * withContext(T4.G_2.a) every second until cancelled.
 */
package app.ui2

import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun pollLoopCoroutine2(context: Context): Nothing {
    DeviceStats.drainSample = null; DeviceStats.lastCpuTime = -1L; DeviceStats.lastPssTime = 0L
    while (true) {
        withContext(T4.G_2.a) { DeviceStats.sample(context) }
        delay(1000L)
    }
}
