package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import org.json.JSONObject
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * peakLevelShown is a one-element array, so the new peak written here is visible to the caller.
 */
private suspend fun updateApLevel(
    levelFromServer: Int,
    apFromServer: Int?,
    peakLevelShown: IntArray,
    levelAlpha: Animatable<Float, AnimationVector1D>,
    currentOpacity: Float,
) {
    // Cache the server's AP value per level; only written when it changed.
    if (apFromServer != null && levelFromServer >= 1) {
        // Stored text that fails to parse is treated as an empty object and gets overwritten on
        // the next change.
        val arr = runCatching {
            JSONObject(prefs().getString("levels.next_ap", null) ?: "{}")
        }.getOrDefault(JSONObject())
        // Writing only on a change keeps repeated identical updates from touching prefs.
        if (JsonUtils.optInteger(levelFromServer.toString(), arr) != apFromServer) {
            arr.put(levelFromServer.toString(), apFromServer)
            prefs().edit().putString("levels.next_ap", arr.toString()).apply()
        }
    }

    val peak = peakLevelShown[0]
    val levelGrowthTween = tween<Float>(
        durationMillis = 600,
        easing = LinearOutSlowInEasing,
    )
    // Three cases:
    //  A) level below the shown peak → reset peak to the new baseline.
    //  B) level unchanged → ease to the current opacity.
    //  C) level up → flash to full, snap to 0, record the peak, grow back.
    when {
        levelFromServer < peak -> {
            peakLevelShown[0] = levelFromServer
            levelAlpha.snapTo(currentOpacity)
        }
        // Since the first case has already taken lower levels, this case only matches a level
        // equal to the peak.
        levelFromServer <= peak -> {
            levelAlpha.animateTo(
                currentOpacity, levelGrowthTween
            )
        }
        else -> {
            val fadeIn = tween<Float>(durationMillis = 250,
                easing = FastOutLinearInEasing)
            levelAlpha.animateTo(1f, fadeIn)
            // Dropping to 0 makes the growth start from invisible.
            levelAlpha.snapTo(0f)
            peakLevelShown[0] = levelFromServer
            levelAlpha.animateTo(currentOpacity, levelGrowthTween)
        }
    }
}
