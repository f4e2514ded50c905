/*
 * Turns sensor events, read as a rotation vector, into a compass bearing in degrees from 0 to
 * under 360 and hands it to the tracker's callback. Each event builds a rotation matrix, remaps it
 * to the display rotation, takes yaw from four matrix entries and adds the magnetic declination
 * for the current location. The display rotation is rechecked at most every 500 ms and the
 * declination at most once a minute. All state lives in the shared SensorTracker: both matrices,
 * the check times, the cached declination and the last reported bearing.
 */
package app.ui2

import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.location.Location
import android.os.SystemClock
import kotlin.math.abs

class HeadingSensorListener(val tracker: SensorTracker) : SensorEventListener {
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    override fun onSensorChanged(event: SensorEvent) {
        val tracker = this@HeadingSensorListener.tracker
        // An inactive tracker drops the event before it is counted or processed.
        if (!tracker.active) return
        EnergyTracker.countEvent(2)
        SensorManager.getRotationMatrixFromVector(tracker.rotationMatrix, event.values)

        // The display rotation is looked up at most every 500 ms
        val uptime = SystemClock.uptimeMillis()
        if (uptime - tracker.lastRotationCheck >= 500L) {
            tracker.lastRotationCheck = uptime
            var rotation = 0
            try {
                // Any failure here leaves rotation at 0.
                val manager = AppContext.context.getSystemService("display") as? DisplayManager
                if (manager != null) {
                    val display = manager.getDisplay(0)
                    if (display != null) {
                        rotation = display.rotation
                    }
                }
            } catch (e: Exception) {
            }
            // Stored even when the lookup failed, so a failed lookup means no remapping.
            tracker.displayRotation = rotation
        }

        // Remap the rotation matrix to the current display orientation, falling back to the raw matrix
        val rotationMatrix = when (tracker.displayRotation) {
            // Rotations 1, 2 and 3 are the standard 90, 180 and 270 degree display rotations; when
            // remapCoordinateSystem returns false, the unmapped matrix is used.
            1 -> if (SensorManager.remapCoordinateSystem(tracker.rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, tracker.remappedMatrix)) tracker.remappedMatrix else tracker.rotationMatrix
            2 -> if (SensorManager.remapCoordinateSystem(tracker.rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, tracker.remappedMatrix)) tracker.remappedMatrix else tracker.rotationMatrix
            3 -> if (SensorManager.remapCoordinateSystem(tracker.rotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, tracker.remappedMatrix)) tracker.remappedMatrix else tracker.rotationMatrix
            else -> tracker.rotationMatrix
        }
        val rotInv10 = rotationMatrix[1]
        val rotInv11 = rotationMatrix[2]
        val rotInv28 = rotationMatrix[4]
        val rotInv29 = rotationMatrix[5]

        // yaw is atan2(k, n); for example, k = 1 and n = 0 gives 90 degrees.
        val k = (rotInv10 - rotInv11).toDouble()
        val n = (rotInv28 - rotInv29).toDouble()
        if (!k.isFinite() || !n.isFinite()) return
        // When both differences are near zero, the direction is undefined, so the event is
        // skipped.
        val malformed = Math.hypot(k, n) < 0.001
        if (malformed) return

        val yaw = Math.toDegrees(Math.atan2(k, n))

        val self = tracker
        val now = System.currentTimeMillis()

        // The magnetic declination is refreshed at most once a minute
        if (self.lastAngle == null || now - self.lastTime > 60000L) {
            val loc = self.locationProvider?.invoke() as Location?
            if (loc != null) {
                val gmf = GeomagneticField(loc.latitude.toFloat(), loc.longitude.toFloat(), loc.altitude.toFloat(), now)
                self.lastAngle = gmf.declination
                self.lastTime = now
            }
        }
        // With no location ever found, the declination is 0 and the bearing stays magnetic.
        val decl: Float = self.lastAngle ?: 0f

        val bearing = yaw + decl
        // Wraps negative values into range; for example, yaw -170 plus declination 5 gives -165,
        // which becomes 195.
        val bearing360 = ((bearing % 360) + 360) % 360
        if (!bearing360.isFinite()) return

        val last = tracker.lastValue
        if (last != null) {
            // This is the shorter arc between the two bearings; for example, last 355 and new 5
            // give 350, which folds to 10.
            var delta = abs(last - bearing360) % 360
            if (delta > 180) delta = 360 - delta
            // While listening, the bearing must move 10 degrees instead of 5 before a report; a
            // delta equal to the threshold is still reported.
            val threshold = if (tracker.listening) 10.0 else 5.0
            if (delta < threshold) return
        }
        // Updated only on report, so small steps add up against the last reported bearing, not
        // against the last event.
        tracker.lastValue = bearing360
        tracker.callback?.invoke(bearing360)
    }
}
