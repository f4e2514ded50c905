package effects

import android.os.Build
import android.os.VibrationEffect
import androidx.annotation.RequiresApi

/**
 * Predefined vibration effects.
 */
object HapticEffects {
    /** The short tick used when a view cannot give its own haptic feedback. */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun defaultEffect(): VibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
}
