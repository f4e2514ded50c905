package app.ui2

import org.json.JSONObject

/** Sends the player's timezone offset as {"tz": offset} through saveSettings. */
internal suspend fun sendTimezone(offset: Int, sink: GameViewModel) {
    // The offset is sent as given, with no conversion here.
    val tz = JSONObject().put("tz", offset)
    JsonUtils.saveSettings(sink, tz)
}
