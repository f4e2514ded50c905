/*
 * Opens a camera for previewView: it gets the provider, picks a camera, binds a preview alongside
 * cameraSelectorSource, then writes zoom bounds and a starting zoom into the Compose states. A
 * missing camera, or an exception anywhere except the final zoom call, sets FAILED. READY is set
 * only after the zoom states are written.
 */
package app.ui2

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import kotlin.jvm.internal.Ref

// Binds the preview (back camera, else front) to the lifecycle and sets up the zoom range
// (capped at 10x); reports READY or FAILED through [cameraStatus].
internal class CameraSetupRunnable(
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val cameraProviderHolder: Ref.ObjectRef<ProcessCameraProvider?>,
    private val previewSurface: ResolutionSelector,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraSelectorSource: UseCase,
    unused: Any?,
    private val cameraStatus: MutableState<PermissionState>,
    private val previewView: PreviewView,
    private val cameraLive: MutableState<Any?>,
    private val zoomRatioLive: MutableState<Float>,
    private val minZoomLive: MutableState<Float>,
    private val linearZoomLive: MutableState<Float>,
) : Runnable {

    override fun run() {
        try {
            // Blocks until the future completes; a failed future lands in the outer catch.
            val provider = cameraProviderFuture.get()
            cameraProviderHolder.element = provider
            // The front camera is tried only when there is no back camera; null means neither
            // exists.
            val selector = when {
                provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) -> CameraSelector.DEFAULT_BACK_CAMERA
                provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) -> CameraSelector.DEFAULT_FRONT_CAMERA
                else -> null
            }
            if (selector == null) {
                cameraStatus.value = PermissionState.FAILED
            } else {
                val preview = Preview.Builder()
                    .setResolutionSelector(previewSurface)
                    .build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                provider.unbindAll()
                val camera = provider.bindToLifecycle(
                    lifecycleOwner,
                    selector,
                    preview,
                    cameraSelectorSource,
                )
                // Set before the zoom reads, so it holds the camera even if that step fails.
                this.cameraLive.value = camera
                try {
                    val zoomState = camera.cameraInfo.zoomState.value
                    // Lower bound: the minimum zoom ratio, or 1 if it is missing, not finite or
                    // not positive.
                    zoomRatioLive.value = zoomState
                        ?.minZoomRatio
                        ?.takeIf { it.isFinite() && it > 0f }
                        ?: 1f
                    // Upper bound before capping: the maximum ratio if it is finite and not below
                    // the lower bound, else the lower bound.
                    val minimumZoom = zoomState
                        ?.maxZoomRatio
                        ?.takeIf { it.isFinite() && it >= zoomRatioLive.value }
                        ?: zoomRatioLive.value
                    // Caps the upper bound at 10 and keeps it at or above the lower bound, so
                    // coerceIn below cannot throw. For example, min 0.6 and max 30 give 0.6..10.
                    minZoomLive.value = Math.min(10f, minimumZoom)
                        .takeIf { it >= zoomRatioLive.value } ?: zoomRatioLive.value
                    // The starting zoom is 1 clamped into the bounds: 0.6..10 keeps 1, and 2..8
                    // gives 2.
                    linearZoomLive.value = 1f.coerceIn(
                        zoomRatioLive.value,
                        minZoomLive.value,
                    )
                    // Exceptions thrown by this call are dropped, so the status still becomes
                    // READY.
                    runCatching {
                        camera.cameraControl
                            .setZoomRatio(linearZoomLive.value)
                    }
                    cameraStatus.value = PermissionState.READY
                } catch (_: Exception) {
                    cameraStatus.value = PermissionState.FAILED
                }
            }
        } catch (_: Exception) {
            cameraStatus.value = PermissionState.FAILED
        }
    }
}
