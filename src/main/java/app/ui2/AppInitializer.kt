/*
 * Takes one DeviceStats sample on the application context and returns any exception wrapped in a
 * Result.
 */
package app.ui2

import android.content.Context
import kotlinx.coroutines.CoroutineScope

suspend fun AppInitializer(scope: CoroutineScope, context: Context): Result<Unit> = runCatching {
    val sampleScope = DeviceStats.sampleScope
    DeviceStats.collectSample(context.applicationContext)
}
