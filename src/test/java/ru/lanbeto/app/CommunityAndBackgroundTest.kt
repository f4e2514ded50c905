package ru.lanbeto.app

import android.Manifest
import android.content.Context
import java.io.File
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Part R8: community screens, sound and feel, and what runs by itself, each from the program's start. */
@RunWith(RobolectricTestRunner::class)
class CommunityAndBackgroundTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    /** Signs [email] in at the stand-in, grants location and starts MainActivity until the game shows. */
    private fun start(email: String): Screen {
        GameServer.start()
        GameServer.signIn(email)
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The map draws every frame: frames run only as the clock is moved on.
        ShadowChoreographer.setPaused(true)
        // Compose's main dispatcher outlives the looper of the test before: a dispatch it had posted there was dropped.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (f in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
            AndroidUiDispatcher::class.java.getDeclaredField(f).apply { isAccessible = true }.setBoolean(main, false)
        val s = Screen(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        waitFor(s) { "MENU" in it }
        return s
    }

    /** Opens the menu and its entry [entry]; the screen changes on the next frame. */
    private fun open(s: Screen, entry: String) {
        s.tap("MENU")
        waitFor(s) { entry in it }
        s.tap(entry)
        s.idle(200)
    }

    private fun token(): String = ctx.getSharedPreferences("degress", Context.MODE_PRIVATE).getString("auth.token", null)!!

    /** Lets real and looper time pass until [done] holds for the screen's texts (at most ~[seconds] s). */
    private fun waitFor(s: Screen, seconds: Int = 10, done: (List<String>) -> Boolean): List<String> {
        repeat(seconds * 5) {
            val t = s.texts()
            if (done(t)) return t
            Thread.sleep(200)
            s.idle(200)
        }
        return s.texts()
    }

    @Test
    fun h4HonorBoardShowsTheTopPlayers() {
        val s = start("r8h4@test.ru")
        open(s, "HONOR")
        val top = GameServer.call("/v1/board", JSONObject(), token()).getJSONArray("ap_all").getJSONObject(0)
        val texts = waitFor(s) { top.getString("name") in it }
        assertTrue(texts.toString(), top.getString("name") in texts && top.getLong("value").toString() in texts)
    }

    @Test
    fun h7CycleScreenShowsTheTurn() {
        val s = start("r8h7@test.ru")
        open(s, "CYCLE")
        val n = GameServer.call("/v1/auth/session", JSONObject(), token()).getJSONObject("me").getJSONObject("turn").getInt("n")
        val texts = waitFor(s) { "TURN $n" in it }
        assertTrue(texts.toString(), "TURN $n" in texts)
    }

    @Test
    fun h2CouncilVotesOnTheNextSubmission() {
        GameServer.start()
        val author = GameServer.signIn("r8author@test.ru")
        GameServer.call("/v1/portal/submit",
            JSONObject().put("name", "Old Oak R8").put("lat", 55.751).put("lon", 37.618).put("confirm", true), author)
        val s = start("r8h2@test.ru")
        open(s, "COUNCIL")
        // The first pending submission of another player (ours, when no other part of the run made one).
        val texts = waitFor(s) { "YES" in it }
        val shown = texts[texts.indexOf("YES") - 1]
        s.tap("YES")
        // The vote counts at the stand-in and the council goes on to the next submission (none left here).
        val after = waitFor(s) { shown !in it }
        val next = GameServer.call("/v1/sovet/next", JSONObject(), token())
        assertEquals(19, next.getJSONObject("sovet").getInt("left_today"))
        assertTrue(after.toString(), shown !in after)
    }

    @Test
    fun h3RecursionPreview() {
        val s = start("r8h3@test.ru")
        open(s, "RECURSION")
        val p = GameServer.call("/v1/recursion/preview", JSONObject(), token())
        val xm = "${p.getInt("xm_max_now")} → ${p.getInt("xm_max_after")}"
        val texts = waitFor(s) { xm in it }
        // Below the level the stand-in asks (8) the preview gives the reason and the confirm stays off.
        assertTrue(texts.toString(), xm in texts && p.getString("why") in texts)
    }

    @Test
    fun h5MedalCatalogAndIcons() {
        start("r8h5@test.ru")
        val icons = File(app.ui2.MedalCatalog.medalsDir, "icon-cache").list().orEmpty()
        assertTrue(icons.toList().toString(), icons.isNotEmpty())
    }

    @Test
    fun i3EventsChannelAtStart() {
        start("r8i3@test.ru")
        val nm = ctx.getSystemService(android.app.NotificationManager::class.java)!!
        assertTrue(nm.notificationChannels.map { it.id }.toString(), nm.notificationChannels.any { it.id == "degress_events" })
    }

    @Test
    fun j1SoundAssetManifestFetched() {
        app.ui2.AssetManager2.checkedAt = 0L
        app.ui2.AssetManager2.manifest = null
        val s = start("r8j1@test.ru")
        waitFor(s, 3) { app.ui2.AssetManager2.manifest != null }
        assertTrue(app.ui2.AssetManager2.manifest?.has("items") == true && app.ui2.AssetManager2.checkedAt > 0)
    }

    @Test
    fun k1TelemetrySentAndAcknowledged() {
        app.ui2.Telemetry.consent = true
        app.ui2.Telemetry.track("r8_probe", mapOf("n" to 1))
        assertTrue(app.ui2.Telemetry.snapshot(), "r8_probe" in app.ui2.Telemetry.snapshot())
        val s = start("r8k1@test.ru")
        // The batch is due tele.interval_s after the last send, on the clock since boot (here it starts near 0).
        repeat(3) { s.idle(31_000) }
        waitFor(s, 5) { "r8_probe" !in app.ui2.Telemetry.snapshot() }
        assertTrue(app.ui2.Telemetry.snapshot(), "r8_probe" !in app.ui2.Telemetry.snapshot())
    }

    @Test
    fun k4SubmitWorkQueued() {
        // What the manifest merger's androidx.startup provider does on a device (the test manifest has none).
        runCatching { androidx.work.WorkManager.initialize(ctx, androidx.work.Configuration.Builder().build()) }
        val s = start("r8k4@test.ru")
        app.ui2.AppHelpers.scheduleSubmitWork()
        s.idle(200)
        val infos = androidx.work.WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("sub_send").get()
        assertTrue(infos.toString(), infos.isNotEmpty())
    }
}
