package app.ui2

import android.content.Context
import android.hardware.SensorManager

/**
 * State of one heading listener: the sensor manager it is registered with, the matrices it reuses,
 * the last reported bearing and the callback that receives each new bearing.
 */
class SensorTracker(@JvmField val sensorManager: SensorManager) {
    constructor(ctx: Context) : this(ctx.getSystemService(Context.SENSOR_SERVICE) as SensorManager)

    @JvmField
    val sensorListener = HeadingSensorListener(this)
    @Volatile var active = false
    // Reports need a change of 10° instead of 5° while listening is set.
    @Volatile var listening = false
    val rotationMatrix = FloatArray(9)
    val remappedMatrix = FloatArray(9)
    var lastRotationCheck = 0L
    var displayRotation = 0
    // Magnetic declination at the last known location, and when it was computed (ms).
    var lastAngle: Float? = null
    var lastTime = 0L
    // Gives the last known android.location.Location, or null.
    var locationProvider: (() -> Any?)? = null
    var lastValue: Double? = null
    var callback: ((Double) -> Unit)? = null
}
