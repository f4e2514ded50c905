package app.compat

import android.os.Build
import android.os.PowerManager
import androidx.annotation.RequiresApi

/** PowerManager thermal calls that need API 30. */
object ThermalApi {
    /** The forecast thermal headroom 10 s ahead; 1.0 means throttling starts, NaN when unknown. */
    @RequiresApi(Build.VERSION_CODES.R)
    fun headroom(pm: PowerManager): Double = pm.getThermalHeadroom(10).toDouble()
}
