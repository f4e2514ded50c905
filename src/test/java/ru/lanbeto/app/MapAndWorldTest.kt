package ru.lanbeto.app

import android.content.Context
import android.graphics.PointF
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.ui2.StreamSession
import org.json.JSONObject
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.android.style.sources.RasterSource
import org.maplibre.android.style.layers.BackgroundLayer
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLocationManager

/** C1-C4 and D1: the map, the world on it, the player's position, the sync, a spot's card. */
@RunWith(RobolectricTestRunner::class)
class MapAndWorldTest {
    private lateinit var activity: MainActivity
    private lateinit var token: String
    private lateinit var lm: ShadowLocationManager

    private fun fix(lat: Double, lon: Double) = lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })

    /** Signed in (faction res), location granted at the stand-in's centre; the game after start. */
    private fun start(email: String): Screen = game(email).screen.also { wait(it, 2) }

    private fun wait(s: Screen, n: Int = 3) { for (i in 1..n) { Thread.sleep(400); s.idle(700) } }

    private var game: Game? = null
    @After fun end() { game?.end() }

    /** The game (Game) signed in as [email] (faction res) with a fix at the stand-in's centre, until the map's style is in. */
    private fun game(email: String, before: () -> Unit = {}): Game {
        val g = Game(email) {
            GameServer.call("/v1/me/faction", JSONObject().put("faction", "res"), it)
            lm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            fix(55.75, 37.62)
            before()
        }
        game = g; activity = g.activity; token = g.token
        g.waitFor { runCatching { map().style!!.getSource("player") != null }.getOrDefault(false) }
        fix(55.75, 37.62)
        return g
    }

    private fun mapView(v: View = activity.window.decorView): MapView? = when (v) {
        is MapView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { mapView(v.getChildAt(it)) }
        else -> null
    }

    private fun map(): MapLibreMap {
        var m: MapLibreMap? = null
        checkNotNull(mapView()) { "no map view" }.getMapAsync { m = it }
        return checkNotNull(m) { "no map" }
    }

    /** The map's controller, as the model's map hooks hold it. */
    private fun controller(): app.ui2.MapController {
        val hook = activity.viewModel.mapHooks.onUpdate!!
        return hook.javaClass.declaredFields.map { it.isAccessible = true; it.get(hook) }.first { it is app.ui2.MapController } as app.ui2.MapController
    }

    /** What the native renderer holds: [2] atlas pages, [3] marks, [6] paths, [7] objects, [8] frames. */
    private fun marks(): IntArray = IntArray(10).also { MarkNative.state(controller().renderer.sceneHandle, it) }

    private fun touch(v: View, action: Int, x: Float, y: Float, down: Long) =
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    private fun dump(tag: String, s: Screen) {
        val vm = activity.viewModel
        println("R4 $tag texts=" + s.texts())
        println("R4 $tag portals=" + vm.portals.size + " loc=" + vm.location() + " stream=" + StreamSession.active + "/" + StreamSession.token)
        val mv = mapView()
        println("R4 $tag mapView=" + mv + " size=" + mv?.width + "x" + mv?.height)
        runCatching {
            val m = map()
            println("R4 $tag camera=" + m.cameraPosition.target + " z=" + m.cameraPosition.zoom + " style=" + m.style?.isFullyLoaded)
            m.style?.sources?.forEach { src ->
                val n = runCatching { (src as? org.maplibre.android.style.sources.GeoJsonSource)?.querySourceFeatures(null)?.size }.getOrNull()
                println("R4 $tag source " + src.id + " features=" + n)
            }
            println("R4 $tag layers=" + m.style?.layers?.map { it.id })
            println("R4 $tag marks=" + marks().toList() + " selected=" + vm.selectedPortal?.id + " interacted=" + vm.hasInteracted())
        }.onFailure { println("R4 $tag map failed: $it") }
    }

    /** Another player (faction enl) takes the neutral spot [spot] with a level 1 lamp. */
    private fun otherPlayerTakes(spot: Int, email: String) {
        val at = activity.viewModel.portals.first { it.id == spot }
        GameServer.call("/v1/auth/email/start", JSONObject().put("email", email))
        val code = java.io.File(GameServer.dir, "mail/$email.txt").readText().trim()
        val other = GameServer.call("/v1/auth/email/verify", JSONObject().put("email", email).put("code", code)).getString("token")
        GameServer.call("/v1/me/faction", JSONObject().put("faction", "enl"), other)
        val r = GameServer.call("/v1/action", JSONObject().put("type", "deploy").put("portal_id", spot).put("level", 1).put("lat", at.lat).put("lon", at.lon), other)
        assertTrue(r.toString(), r.optBoolean("ok"))
    }

    @Test
    fun c1SeeAndMoveTheMap() {
        val s = start("r4c1@example.org")
        dump("c1", s)
        val m = map()
        assertTrue(m.style!!.isFullyLoaded)
        // The first fix put the camera on the player at zoom 16.6; a one-finger drag to the left moves it east.
        val before = m.cameraPosition
        assertEquals(55.75, before.target!!.latitude, 1e-4)
        assertEquals(37.62, before.target!!.longitude, 1e-4)
        assertEquals(16.6, before.zoom, 0.01)
        val mv = mapView()!!
        val down = SystemClock.uptimeMillis()
        val cx = mv.width / 2f; val cy = mv.height / 2f
        touch(mv, MotionEvent.ACTION_DOWN, cx, cy, down)
        for (i in 1..10) { touch(mv, MotionEvent.ACTION_MOVE, cx - 20f * i, cy, down); s.idle(16) }
        touch(mv, MotionEvent.ACTION_UP, cx - 200f, cy, down)
        wait(s, 2)
        val after = m.cameraPosition.target!!
        println("R4 c1 before=${before.target} after=$after")
        assertTrue("${before.target} -> $after", after.longitude > before.target!!.longitude + 1e-3)
    }

    @Test
    fun c1BundledStyleAndCameraButtons() {
        val g = game("r4c1s@example.org")
        val m = map()
        // The bundled style's layers, its base map from the sync reply's client block.
        val client = GameServer.call("/v1/sync", JSONObject(), token).getJSONObject("client")
        assertEquals(client.getString("map_raster_url"), (m.style!!.getSource("base") as RasterSource).uri)
        assertNotNull(m.style!!.getLayer("player-mark"))
        // The 3D button tilts the camera.
        g.screen.tap("3D")
        g.waitFor { m.cameraPosition.tilt > 8 }
    }

    @Test
    fun c1LightThemePaint() {
        val g = game("r4c1l@example.org")
        fun bg() = (map().style!!.getLayer("bg") as BackgroundLayer).backgroundColorAsInt
        assertEquals(0xFF050A12.toInt(), bg())
        // Account > PHONE > THEME: LIGHT builds the map's style again with the light paint (light.json).
        g.waitFor { it.contains("Account") }; g.screen.tap("Account"); wait(g.screen)
        g.screen.tap("PHONE"); wait(g.screen)
        g.screen.tapExact("LIGHT")
        g.waitFor { runCatching { bg() }.getOrNull() == 0xFFEEF1F5.toInt() }
    }

    @Test
    fun c1MapSettingsRebuildTheStyle() {
        val g = game("r4c1m@example.org")
        // The server's raster map changes (kept in the player's settings there); the next sync (every 30 s) brings it.
        val url = GameServer.call("/v1/sync", JSONObject(), token).getJSONObject("client").getString("map_raster_url").replace("/tiles/", "/")
        GameServer.call("/v1/me/settings", JSONObject().put("map_raster_url", url), token)
        g.waitFor(25, idle = 300) { (map().style?.getSource("base") as? RasterSource)?.uri == url }
    }

    @Test
    fun c2WorldOnTheMap() {
        val s = start("r4c2@example.org")
        dump("c2", s)
        val spots = activity.viewModel.portals.size
        assertEquals(24, spots)
        // Every spot of the sync is a mark of the native renderer.
        assertEquals(spots, marks()[3])
    }

    @Test
    fun c3PlayerPositionAndFirstFix() {
        val s = start("r4c3@example.org")
        val c = controller()
        println("R4 c3 first=" + c.getSmoothedLocation() + " camera=" + map().cameraPosition)
        assertEquals(55.75, c.getSmoothedLocation()!!.lat, 1e-4)
        // A fix 20 m north (inside the jump limit): the model and the map's player position take it.
        fix(55.75018, 37.62)
        wait(s, 3)
        println("R4 c3 moved=" + c.clock.last + " smoothed=" + c.getSmoothedLocation() + " loc=" + activity.viewModel.location())
        assertEquals(55.75018, activity.viewModel.location()!!.latitude, 1e-7)
        assertEquals(55.75018, c.clock.last!!.lat, 1e-7)
        assertTrue(c.getSmoothedLocation()!!.lat > 55.75)
    }

    @Test
    fun c3CompassTurnsTheArrowAndTheNavigator() {
        val sm = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rv = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        val g = game("r4c3h@example.org") { shadowOf(sm).addSensor(rv) }
        // The phone turned to face east (a rotation of -90 degrees about the vertical).
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rv)
            .setValues(floatArrayOf(0f, 0f, -0.70710677f, 0.70710677f)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
        val east = 90.0 + GeomagneticField(55.75f, 37.62f, 0f, System.currentTimeMillis()).declination
        fix(55.75001, 37.62)
        fun heading() = (map().style!!.getSource("player") as GeoJsonSource).querySourceFeatures(null)
            .firstOrNull()?.getNumberProperty("h")?.toDouble()
        g.waitFor { heading() != null }
        assertEquals(east, heading()!!, 0.5)
        // The navigator camera turns the map to the heading.
        g.screen.tap("NAVIGATOR")
        g.waitFor { Math.abs(map().cameraPosition.bearing - east) < 2 }
    }

    @Test
    fun c4KeepTheWorldInSync() {
        val s = start("r4c4@example.org")
        assertTrue(StreamSession.active)
        assertEquals("neu", activity.viewModel.portals.first { it.id == 1004 }.faction)
        // A change on the server reaches the app through the event stream (rev), which makes it sync.
        otherPlayerTakes(1004, "r4c4b@example.org")
        var faction: String? = null
        for (i in 1..12) {
            Thread.sleep(2000); s.idle(500)
            faction = activity.viewModel.portals.first { it.id == 1004 }.faction
            println("R4 c4 t=$i faction=$faction rev=" + StreamSession.revision)
            if (faction == "enl") break
        }
        assertEquals("enl", faction)
    }

    @Test
    fun d1SelectASpotOpensItsCard() {
        val s = start("r4d1@example.org")
        // The spot changed on the server since the last sync; its card is loaded from /map/portal/{id}.
        otherPlayerTakes(1001, "r4d1b@example.org")
        val m = map()
        val spot = activity.viewModel.portals.first { it.id == 1001 }
        assertEquals("neu", spot.faction)
        val p: PointF = m.projection.toScreenLocation(LatLng(spot.lat, spot.lon))
        val mv = mapView()!!
        val down = SystemClock.uptimeMillis()
        touch(mv, MotionEvent.ACTION_DOWN, p.x, p.y, down)
        val syncBefore = activity.viewModel.syncState.value
        touch(mv, MotionEvent.ACTION_UP, p.x, p.y, down)
        for (i in 1..4) { wait(s, 1); if (activity.viewModel.selectedPortal?.faction == "enl") break }
        dump("d1", s)
        // No sync came in between: the new faction is the card's own load.
        assertTrue(syncBefore === activity.viewModel.syncState.value)
        assertTrue(s.texts().toString(), s.texts().containsAll(listOf("Spot 1", "HACK", "DEPLOY")))
        assertEquals(1001, activity.viewModel.selectedPortal?.id)
        assertEquals("enl", activity.viewModel.selectedPortal?.faction)
        // The card tells the spot's owner, its level and lamps, and its hack status.
        wait(s, 1)
        val t = s.texts()
        assertTrue(t.toString(), t.contains("level 1 · 1/8") && t.any { it.startsWith("FWD · OWNER ") } && t.any { it.startsWith("Hack ready in ") })
        // Its ADD PHOTO, SUGGEST A NAME and REPORT lie clear of the camera buttons.
        game!!.draw()
        for (a in listOf("ADD PHOTO", "SUGGEST A NAME", "REPORT")) for (b in listOf("3D", "▲", "NAVIGATOR")) assertTrue("$a over $b", !s.bounds(a).overlaps(s.bounds(b)))
    }

    @Test
    fun d1PileBesideASpotOpensTheChooser() {
        // Another player leaves a pile where spot 1 stands (10 m north of the centre).
        val s = game("r4d1p@example.org") {
            GameServer.call("/v1/auth/email/start", JSONObject().put("email", "r4d1pe@example.org"))
            val code = java.io.File(GameServer.dir, "mail/r4d1pe@example.org.txt").readText().trim()
            val other = GameServer.call("/v1/auth/email/verify", JSONObject().put("email", "r4d1pe@example.org").put("code", code)).getString("token")
            GameServer.call("/v1/action", JSONObject().put("type", "drop").put("items", JSONObject().put("xmp1", 1))
                .put("lat", 55.75 + 10 / 111_320.0).put("lon", 37.62), other)
        }.screen.also { wait(it, 2) }
        val spot = activity.viewModel.portals.first { it.id == 1001 }
        val p: PointF = map().projection.toScreenLocation(LatLng(spot.lat, spot.lon))
        val down = SystemClock.uptimeMillis()
        touch(mapView()!!, MotionEvent.ACTION_DOWN, p.x, p.y, down)
        touch(mapView()!!, MotionEvent.ACTION_UP, p.x, p.y, down)
        wait(s, 2)
        println("R4 d1 chooser: " + s.texts())
        // The chooser lists the spot and the pile; the pile opens its card, whose PICK UP takes it.
        assertTrue(s.texts().toString(), s.texts().any { it.startsWith("PILE #") } && "Spot 1" in s.texts())
        s.tap("PILE #")
        wait(s, 1)
        s.tap("PICK UP")
        wait(s, 2)
        println("R4 d1 pile: " + s.texts())
        assertEquals(0, GameServer.call("/v1/sync", JSONObject(), token).getJSONArray("ground").length())
    }

    private fun features(source: String) = (map().style!!.getSource(source) as GeoJsonSource).querySourceFeatures(null)

    @Test
    fun c2GlobsPilesAndLampsReachTheMap() {
        val g = game("h5c2@example.org") {
            // Items dropped 45 m south-west of the player, away from the spots.
            val t = RuntimeEnvironment.getApplication().getSharedPreferences("degress", Context.MODE_PRIVATE).getString("auth.token", null)
            GameServer.call("/v1/action", JSONObject().put("type", "drop").put("items", JSONObject().put("xmp1", 1)).put("lat", 55.7497).put("lon", 37.6195), t)
        }
        g.waitFor { features("piles").isNotEmpty() && features("globs").isNotEmpty() }
        val vm = activity.viewModel
        assertEquals(vm.piles().size, features("piles").size)
        assertEquals(vm.globs().size, features("globs").size)
        // Spot 8 has all eight lamps: its ring on the map (the portal feature's "hp") has eight lit segments.
        val hp = features("portals").first { it.getNumberProperty("id").toInt() == 1008 }.getStringProperty("hp")
        assertTrue(hp, Regex("s[1-9]{8}").matches(hp))
    }

    @Test
    fun c1CompassButtonBringsTheCameraBackToThePlayer() {
        val g = game("h5c1r@example.org")
        // The player walks 20 m north; the compass button (a north arrow) puts the camera on the player, north up.
        g.screen.idle(1000)
        fix(55.75018, 37.62)
        g.screen.idle(200)
        g.screen.tap("\u25b2")
        g.waitFor { Math.abs(map().cameraPosition.target!!.latitude - 55.75018) < 2e-5 && map().cameraPosition.bearing.let { minOf(it, 360 - it) } < 0.5 }
    }

    @Test
    fun c1ThreeDTiltAndZoomLimits() {
        val g = game("h5c1f@example.org")
        val c = controller()
        // 3D tilts the camera to 50 degrees: below the fog (from 65), no sky.
        g.screen.tap("3D")
        g.waitFor { map().cameraPosition.tilt > 49.9 }
        assertTrue(!c.fogActive && c.skyOverlay.gradient == null)
        g.waitFor { activity.viewModel.syncState.value != null }
        // The server's zoom limits (3..19, in the sync's client block) hold.
        map().moveCamera(org.maplibre.android.camera.CameraUpdateFactory.zoomTo(21.0))
        assertEquals(19.0, map().cameraPosition.zoom, 0.01)
        assertEquals(3.0, map().minZoomLevel, 0.01)
    }

    @Test
    fun c3ArrowFollowsTheCompassAndFixes() {
        val sm = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rv = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        val g = game("h5c3@example.org") { shadowOf(sm).addSensor(rv) }
        fun face(z: Float, w: Float) = shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rv)
            .setValues(floatArrayOf(0f, 0f, z, w)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
        val declination = GeomagneticField(55.75f, 37.62f, 0f, System.currentTimeMillis()).declination
        fun arrow() = features("player").firstOrNull()
        fun heading() = arrow()?.getNumberProperty("h")?.toDouble()
        // The phone faces east: the arrow points east.
        face(-0.70710677f, 0.70710677f)
        g.waitFor { heading() != null }
        assertEquals(90.0 + declination, heading()!!, 0.5)
        // The phone turns to face south: the arrow turns towards it (no style rebuild in between).
        face(-1f, 0f)
        g.waitFor { heading()!! > 95.0 + declination }
        val turned = heading()!!
        // A new fix: the arrow stands at it and keeps turning south.
        g.screen.idle(1000)
        fix(55.75018, 37.62)
        g.waitFor { heading()!! in turned + 20..180.0 + declination && (arrow()!!.geometry() as org.maplibre.geojson.Point).latitude() > 55.7501 }
    }
}
