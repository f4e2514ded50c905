package ru.lanbeto.app

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.camera.core.ImageCapture
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * A stand-in, written for this project: the camera's sensor, where CameraX can't reach it under Robolectric. The host lists
 * a back camera ([Game]); CameraX binds and opens it, but Robolectric gives PreviewView's SurfaceView no surface (the
 * session's configuration times out), its capture session sends no frame and no capture result (a still capture waits
 * for them), and its ImageReader takes only RGBA buffers, no JPEG. So a still capture of a bound [ImageCapture] to a file
 * gets a frame of the stream's resolution, saved as a JPEG there; unbound, CameraX answers itself. Registered for every
 * test and the start in robolectric.properties (client/pom.xml).
 */
@Implements(ImageCapture::class)
class CameraStandIn {
    @RealObject private lateinit var capture: ImageCapture

    @Implementation
    protected fun takePicture(options: ImageCapture.OutputFileOptions, executor: Executor, callback: ImageCapture.OnImageSavedCallback) {
        val size = capture.resolutionInfo?.resolution ?: return reflector(Real::class.java, capture).takePicture(options, executor, callback)
        executor.execute {
            val frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(96, 128, 96)) }
            options.file!!.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(options.file)))
        }
    }

    @ForType(ImageCapture::class)
    interface Real {
        @Direct
        fun takePicture(options: ImageCapture.OutputFileOptions, executor: Executor, callback: ImageCapture.OnImageSavedCallback)
    }
}
