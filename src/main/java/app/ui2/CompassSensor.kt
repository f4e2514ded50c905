/*
 * Turns rotation-vector sensor events into a compass heading in degrees, stored in the companion's
 * volatile heading for other threads to read. Events are ignored while enabled is false, and each
 * accepted event overwrites one shared rotation matrix.
 */
package app.ui2

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.atan2
import kotlin.math.hypot

class CompassSensor : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        val matrix = rotationMatrix
        if (!enabled || (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR)) {
            return
        }

        val result = runCatching { SensorManager.getRotationMatrixFromVector(matrix, event.values) }
        if ((result.exceptionOrNull() == null)) {
            // The heading is derived from the differences of matrix entries 1 and 2 and of entries
            // 4 and 5. If building the matrix throws, heading keeps its previous value, which is
            // null before the first valid event.
            val x = (matrix[1] - matrix[2])
            val y = (matrix[4] - matrix[5])
            val dx = x.toDouble()
            val dy = y.toDouble()
            // Heading is undefined when the vector is almost zero
            if (!((hypot(dx, dy).toFloat() < 0.001F))) {
                val toDegrees = Math.toDegrees(atan2(dx, dy))
                val fullCircle = 360.0
                // atan2 yields -180..180 degrees, and adding 360 before taking the remainder maps
                // it to 0..360; for example, -90 becomes 270.
                heading = (toDegrees + fullCircle) % fullCircle
            }
        }
    }
    override fun onAccuracyChanged(sensor: Sensor?, i: Int) { }

    companion object {
        @JvmField
        @Volatile var heading: Double? = null

        @JvmField
        @Volatile var enabled: Boolean = false

        val instance = CompassSensor()
        val rotationMatrix = FloatArray(9)
    }
}
