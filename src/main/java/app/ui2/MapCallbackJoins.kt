package app.ui2

import androidx.compose.ui.graphics.Color

// ---- MapCallbacks2: the map settings toggles ----

/** A copy of the layer switches with some of them changed (the Kotlin form of copy$default). */
fun MapLayers.copy(
    tiles: Boolean = this.tiles,
    fields: Boolean = this.fields,
    links: Boolean = this.links,
    lamps: Boolean = this.lamps,
    portals: Boolean = this.portals,
    globs: Boolean = this.globs,
    piles: Boolean = this.piles,
    effects3D: Boolean = this.effects3D,
): MapLayers = MapLayers(tiles, fields, links, lamps, portals, globs, piles, effects3D)

/** The color of neutral notices on the map (the theme's accent). */
val Theme.ColorPalette.infoColor: Color get() = accent

/** The connection change a map callback reacts to (LOST, BACK, SWITCH). */
typealias GpsStatus = TransitionType

/** The player a callback sets (id, name, faction, level). */
typealias PlayerTx = PlayerRef

/** Debug mode (pref "debug"), as the settings toggle names it. */
val GameViewModel.accessFlow: androidx.compose.runtime.MutableState<Boolean> get() = debugState

/** One-finger map rotation, as the settings toggle names it. */
val GameViewModel.mapRotateState: androidx.compose.runtime.MutableState<Boolean> get() = oneFingerRotationState

/** Whether onboarding is done (the guide was shown); sensors and the stream restart only after it. */
val GameViewModel.guideShown: Boolean get() = hiddenFlow.value

/** The compass reports only larger heading changes in battery-saver mode (the listening flag). */
var SensorTracker.batterySaver: Boolean
    get() = listening
    set(value) { listening = value }

/** Registers the heading listener again, so a changed battery-saver setting takes effect; only while active. */
fun SensorTracker.restart() {
    if (!active) return
    sensorManager.unregisterListener(sensorListener)
    val sensor = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ROTATION_VECTOR) ?: return
    val period = if (listening) android.hardware.SensorManager.SENSOR_DELAY_NORMAL else android.hardware.SensorManager.SENSOR_DELAY_UI
    sensorManager.registerListener(sensorListener, sensor, period)
}

/** Brings the compass in line with the battery-saver setting. */
fun GameViewModel.updateSensors() {
    compassSensor.batterySaver = isBatterySaver()
}

/** The location update interval: 1 s, or 3 s in battery-saver mode. */
fun GameViewModel.updateInterval(): Long = if (isBatterySaver()) 3000L else 1000L

fun LocationTracker2.setUpdateInterval(millis: Long) = setIntervalMillis(millis)

/** The milliseconds left on the player's cooldown (cooldown_until), 0 when none runs. */
fun GameViewModel.getCooldownMillis(type: String): Long =
    ((player?.cooldownUntil ?: 0.0) * 1000.0 - System.currentTimeMillis()).toLong().coerceAtLeast(0L)

/** Refuses a [type] press while cooling down or restricted (shows why, returns true); see handleAction. */
fun GameViewModel.announce(type: String): Boolean = handleAction(type)

/** A made-up dense area around the player (the map's dense-area test toggle): portals, links, fields. */
class DenseAreaResult(val portals: List<Portal>, val links: List<Link>, val fields: List<Field2>)

// ---- ActionHandler's names ----

/** The last known location (null until the first fix). */
fun LocationTracker2.current(): android.location.Location? = getLastLocation()

/** The portal whose panel is open, if any. */
fun GameViewModel.getPortal(): Portal? = selectedPortal

/** Fetches the player and the world again (reloadGame). */
suspend fun GameViewModel.reload() = reloadGame()

/** Selects the cube level the fire button uses. */
fun GameViewModel.setCubeLevel(level: Int) {
    cubeTargetState.value = level
}

/** A title with its suffix after a dot; the title alone when there is no suffix. */
fun Messages.joinTitle(title: String, suffix: String?): String = if (suffix.isNullOrEmpty()) title else "$title · $suffix"

/** NetworkCheckRoutine as a block to launch (the retry after the network comes back); extra is unused. */
class NetworkCheckRoutine(val model: GameViewModel, val extra: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = scope.NetworkCheckRoutine(model)
}

/**
 * Opens the portal a feed entry names: the known portal with that id, or, when the map does not
 * have it yet but the entry carries a position, a bare portal made from the entry (added to the
 * world list). An entry without an id, or unknown and without a position, opens nothing.
 */
fun selectOrAddPoint(game: GameViewModel, place: FeedPlace) {
    val id = place.id ?: return
    val known = game.portals.firstOrNull { it.id == id }
    if (known != null) {
        game.selectedPortal = known
        return
    }
    val lat = place.lat ?: return
    val lon = place.lon ?: return
    val bare = Portal(
        id, place.name ?: "", lat, lon, null, null, 0, 0, emptyList(), null, null, null, null, null, null, null,
        null, null, null, null, null, false, null, null, null, null,
    )
    game.portals = game.portals + bare
    game.selectedPortal = bare
}
