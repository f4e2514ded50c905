/*
 * When the map has entries, waits 180 ms and then stores the current uptime clock in the long
 * state; an empty map leaves the state untouched.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.LinkedHashMap

class StaleEntryEvictor(val disposables: LinkedHashMap<*, *>, val placingPortal: MutableLongState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (!disposables.isEmpty()) {
            delay(180L)
            // uptimeMillis counts from boot and does not include deep sleep.
            val systemScripts = SystemClock.uptimeMillis()
            placingPortal.longValue = systemScripts
        }
    }
}
