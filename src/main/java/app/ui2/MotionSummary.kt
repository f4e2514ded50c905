package app.ui2

/** Motion/context summary: the detected [activity], the [steps] count, [distance], pressure
 *  in hPa ([p_hpa]), relative altitude, accelerometer/gyroscope/magnetometer variances and
 *  the [pocket] guess. */
data class MotionSummary(
    var activity: String,
    var steps: Int,
    val distance: Double = 0.0,
    var p_hpa: Double?,
    var alt_rel: Double?,
    var acc_var: Double?,
    var gyro_var: Double?,
    var mag_var: Double?,
    var pocket: Boolean?
)
