/*
 * Runs one of two tap actions chosen by kind: 0 opens a map at a point, and any other value
 * removes a mission from the moderation list. arg and target are cast to the types each branch
 * needs, so a mismatched pair throws ClassCastException.
 */
package app.ui2

import android.content.Context

class MapLaunchAction(
    private val arg: Any?,
    private val kind: Int,
    private val target: Any?
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                UiEvents.onTap()
                val context = arg as Context
                val point = target as LatLon
                // An invalid point returns early, after the tap feedback has already run.
                if (!MapLinkButtons.isValidLatLng(point)) return
                // Longitude comes first, with six decimals in the US locale so the separator is a
                // dot, e.g. lon 37.5 and lat 55.75 give 37.500000,55.750000.
                val ll = String.format(java.util.Locale.US, "%.6f,%.6f", point.lon, point.lat)
                val path = "?ll=$ll&z=18&l=sat&pt=$ll"
                try {
                    // The app URI scheme is tried first, and NEW_TASK lets a non-activity context
                    // start it.
                    context.startActivity(
                        android.content.Intent(android.content.Intent.ACTION_VIEW,
                            android.net.Uri.parse("yandexmaps://maps.yandex.ru/$path"))
                            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (_: android.content.ActivityNotFoundException) {
                    // A missing app falls back to the web map, and any failure there is swallowed.
                    runCatching {
                        context.startActivity(
                            android.content.Intent(android.content.Intent.ACTION_VIEW,
                                android.net.Uri.parse("https://yandex.ru/maps/$path"))
                                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                } catch (_: SecurityException) {
                    runCatching {
                        context.startActivity(
                            android.content.Intent(android.content.Intent.ACTION_VIEW,
                                android.net.Uri.parse("https://yandex.ru/maps/$path"))
                                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                }
                Unit
            }

            else -> {
                val moderation = arg as ModerationStore
                val value = moderation.missions.value
                val id = (target as ModMission).id
                // A null list stays null; otherwise every mission with that id is dropped.
                moderation.missions.value = value?.filter { it.id != id }
            }
        }
    }
}
