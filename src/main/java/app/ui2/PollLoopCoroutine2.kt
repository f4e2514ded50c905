/*
 * Resets the DeviceStats sampling fields, then calls DeviceStats.sample inside
 * withContext(Dispatchers.IO) every second until cancelled.
 */
package app.ui2

import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun pollLoopCoroutine2(context: Context): Nothing {
    DeviceStats.drainSample = null; DeviceStats.lastCpuTime = -1L; DeviceStats.lastPssTime = 0L
    while (true) {
        withContext(Dispatchers.IO) { DeviceStats.sample(context) }
        delay(1000L)
    }
}
