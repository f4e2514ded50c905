package cameracompat

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfigurationMap

/** Runs a camera availability callback; kept so the callback can be posted as one object. */
class AvailabilityCallbackWrapper(@JvmField val callback: CameraManager.AvailabilityCallback)

/** A camera's characteristics. */
class CharacteristicsCompat(@JvmField val characteristics: CameraCharacteristics) {
    /** The camera's output configurations; a camera always reports them. */
    fun getStreamConfigMap(): StreamConfigurationMap =
        characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
}
