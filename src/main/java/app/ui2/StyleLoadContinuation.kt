/*
 * Loads a map style on the IO dispatcher in two passes, LookupSuspend first and then
 * StringFetchLambda, applying each result whose key differs from lastStatusText; retry delay and
 * count are shared through the controller and MapStyle.
 */
package app.ui2

import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StyleLoadContinuation(
    private val map: MapController,
    private val styleName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val suspendLambda = LookupSuspend(styleName)
        val style = withContext(Dispatchers.IO, suspendLambda)
        // A destroyed map ends the load here, before anything is applied or fetched a second time.
        if (map.destroyed) {
            map.visible = false
            return
        }
        if (style != null && style.key != map.lastStatusText) {
            MapController.applySources(map, style)
        } else if (style == null && map.currentKind != SourceType.VECTOR && map.currentKind != SourceType.EMPTY) {
            MapController.notifyUpdate(map, null, 2)
        }
        val suspendLambda2 = StringFetchLambda(styleName)
        val fresh = withContext(Dispatchers.IO, suspendLambda2)
        map.visible = false
        MapStyle.loading = false
        if (!map.destroyed) {
            if (fresh == null) {
                if (style == null) {
                    // Nothing arrived at all: retry later with a growing delay.
                    map.settings.logMessage("map: vector style did not come, again in ${map.frameStartNanos / 1000} s")
                    map.handler.postDelayed(map.frameAction, map.frameStartNanos)
                    // The delay doubles on each miss and stops at 60000, e.g. 5000, 10000, 20000,
                    // 40000, 60000.
                    map.frameStartNanos = min(60000L, map.frameStartNanos * 2)
                    MapStyle.retryCount++
                }
            } else {
                // Any fresh style restores the base delay, so the next miss waits 5000 again.
                map.frameStartNanos = 5000L
                MapStyle.retryCount = 0
                if (fresh.key != map.lastStatusText) {
                    MapController.applySources(map, fresh)
                }
            }
        }
    }
}
