/*
 * Renders a static map image centered on a coordinate at a given zoom. It configures a
 * MapSnapshotter and suspends until resumed, passing the continuation to a callback and an error
 * handler. If setup fails, it returns null. Cancelling the coroutine also cancels the snapshotter.
 */
package app.ui2

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.Style
import org.maplibre.android.snapshotter.MapSnapshotter

internal suspend fun CoroutineScope.snapshotTask(context: Context, width: Float, height: Float, pixelRatio: Float, lat: Double, lng: Double, zoom: Double, savePath: String?): android.graphics.Bitmap? = suspendCancellableCoroutine { cont ->
    // Any failure while preparing the snapshotter resumes with null
    val snapshotter = runCatching {
        MapLibreInit.ensureInitialized(context)
        // Width and height are truncated to whole pixels, so 300.9f becomes 300.
        val options = MapSnapshotter.Options(width.toInt(), height.toInt()).apply {
            withPixelRatio(pixelRatio)
            withStyleBuilder(Style.Builder().fromJson(MapStyle.buildMergedStyle(JSONObject(), JSONArray())))
            withCameraPosition(CameraPosition.Builder().target(LatLng(lat, lng)).zoom(zoom).build())
            withLogo(false)
        }
        MapSnapshotter(context.applicationContext, options)
    }.getOrNull()
    // The early return stops the cancellation hook from being registered and the snapshotter from
    // starting after the coroutine has already resumed.
    if (snapshotter == null) { cont.resume(null); return@suspendCancellableCoroutine }
    // This is registered before start, so a cancellation during rendering also stops the
    // snapshotter.
    cont.invokeOnCancellation { snapshotter.cancel() }
    snapshotter.start(SnapshotCallback(savePath, cont), MapSnapshotErrorHandler(cont))
}
