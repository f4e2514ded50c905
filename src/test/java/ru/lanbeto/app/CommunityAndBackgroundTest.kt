package ru.lanbeto.app

import android.content.Context
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Community screens, sound and feel, and what runs by itself, each from the program's start. */
@RunWith(RobolectricTestRunner::class)
class CommunityAndBackgroundTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    private var game: Game? = null

    @After fun end() { game?.end() }

    /** Signs [email] in at the stand-in, grants location and starts MainActivity until the game shows. */
    private fun start(email: String): Screen {
        val s = Game(email).also { game = it }.screen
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
        // The system back closes the board, back to the map, and not the app.
        game!!.activity.onBackPressedDispatcher.onBackPressed()
        val map = waitFor(s) { "AP ALL" !in it }
        assertTrue(map.toString(), "AP ALL" !in map && "MENU" in map && !game!!.activity.isFinishing)
    }

    @Test
    fun h7CycleScreenShowsTheTurn() {
        val s = start("r8h7@test.ru")
        open(s, "CYCLE")
        val turn = GameServer.call("/v1/auth/session", JSONObject(), token()).getJSONObject("me").getJSONObject("turn")
        val n = turn.getInt("n")
        val texts = waitFor(s) { "TURN $n" in it }
        assertTrue(texts.toString(), "TURN $n" in texts)
        // The turn's place in its cycle by the clock: a cycle is 35 checkpoints of 5 h, a turn its span start..end.
        val span = turn.getDouble("end") - turn.getDouble("start")
        val places = (35 * 5 * 3600 / span).toInt()
        val place = (turn.getDouble("start") / span).toLong() % places + 1
        assertTrue(texts.toString(), "cycle ${turn.getInt("cycle")} · turn $place of $places" in texts)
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
        val s = start("r8h5@test.ru")
        val icons = File(app.ui2.MedalCatalog.medalsDir, "icon-cache").list().orEmpty()
        assertTrue(icons.toList().toString(), icons.isNotEmpty())
        // The profile opened before the hacks shows no tier of Hacker; opened again after them, it shows the new one.
        open(s, "PROFILE")
        val before = waitFor(s) { "Hacker" in it }
        assertEquals(before.toString(), "none", before[before.indexOf("Hacker") + 1])
        game!!.activity.onBackPressedDispatcher.onBackPressed()
        waitFor(s) { "ACHIEVEMENTS" !in it }
        // Ten hacks at ten spots reach the Hacker medal's first tier (the catalog's tiers start at 10).
        for (id in 1001..1010) {
            val spot = GameServer.call("/map/portal/$id", JSONObject(), token()).getJSONObject("portal")
            val hack = GameServer.call("/v1/action", JSONObject().put("type", "hack").put("portal_id", id).put("lat", spot.getDouble("lat")).put("lon", spot.getDouble("lon")), token())
            assertTrue(hack.toString(), hack.getBoolean("ok"))
        }
        open(s, "PROFILE")
        val texts = waitFor(s) { "Bronze" in it }
        assertEquals(texts.toString(), "Bronze", texts[texts.indexOf("Hacker") + 1])
        // A tapped medal, a line of ACHIEVEMENTS or a tile of MEDALS (Explorer: past the first five), shows its details
        // in a dialog (its tiers); the dialog's back closes it.
        s.withDialogs = true
        for (medal in listOf("Hacker", "Explorer")) {
            val shown = s.texts().count { it == medal }
            s.tap(medal)
            assertEquals(s.texts().toString(), shown + 1, waitFor(s) { "1: 10" in it }.count { it == medal })
            org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed()
            assertTrue(s.texts().toString(), "1: 10" !in waitFor(s) { "1: 10" !in it })
        }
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
    fun j2DeployIsFelt() {
        val vib = shadowOf(ctx.getSystemService(android.os.Vibrator::class.java))
        vib.setHasVibrator(true)
        vib.setHasAmplitudeControl(true)
        // Spot 1001 stands 10 m north of the stand-in's centre; the player is there, of side res.
        val lm = shadowOf(ctx.getSystemService(android.location.LocationManager::class.java))
        val fix = android.location.Location("gps").apply { latitude = 55.75009; longitude = 37.62; accuracy = 5f; time = System.currentTimeMillis() }
        val game = Game("r8j2@test.ru") { GameServer.call("/v1/me/faction", JSONObject().put("faction", "res"), it); lm.simulateLocation(fix) }
        try {
            val vm = game.activity.viewModel
            game.waitFor { "MENU" in it && vm.portals.isNotEmpty() }
            lm.simulateLocation(fix)
            // The card as a tap on the spot's marker opens it (D1).
            vm.setPortalCard(vm.portals.first { it.id == 1001 })
            game.waitFor { "DEPLOY" in it }
            val segments = org.robolectric.shadows.ShadowVibrator::class.java.getDeclaredField("vibrationEffectSegments").apply { isAccessible = true }.get(null) as List<*>
            game.screen.tap("DEPLOY")
            // The lamp lit: the deploy's pulse, 10 ms at 0.8, then 30 ms still.
            game.waitFor { "Step{amplitude=0.8, frequencyHz=0.0, duration=10}" in segments.toString() }
        } finally { game.end() }
    }

    @Test
    fun j3SignalWavesTakeTheCompass() {
        val sm = ctx.getSystemService(android.hardware.SensorManager::class.java)
        shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ROTATION_VECTOR))
        val lm = shadowOf(ctx.getSystemService(android.location.LocationManager::class.java))
        // A fix only 200 m sure: the signal's interference level starts the wave background, which takes the compass.
        val poor = android.location.Location("gps").apply { latitude = 55.75; longitude = 37.62; accuracy = 200f; time = System.currentTimeMillis() }
        val game = Game("r8j3@test.ru") { lm.simulateLocation(poor) }
        try {
            game.waitFor { shadowOf(sm).hasListener(app.ui2.CompassSensor.instance) }
            // Its frames are drawn (the shader's uniforms set each frame).
            repeat(10) { game.screen.idle(100); game.draw() }
        } finally { game.end() }
    }

    @Test
    fun j3WaveLevelFollowsFixAccuracy() {
        val lm = shadowOf(ctx.getSystemService(android.location.LocationManager::class.java))
        lm.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        val g = Game("r8j3b@test.ru", grant = false).also { game = it }
        // Location allowed through the permission answer, motion refused; each system dialog pauses and resumes the activity.
        for (grant in listOf(true, false)) {
            waitFor(g.screen) { "Allow" in it }
            g.screen.tapExact("Allow")
            g.answer(grant)
            g.screen.idle(300)
        }
        fun fix(m: Float) = lm.simulateLocation(android.location.Location("gps").apply {
            latitude = 55.75; longitude = 37.62; accuracy = m; time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        // A fix 200 m sure: the wave level of 200 m (0.85); then one 4 m sure: no waves.
        val vm = g.activity.viewModel
        g.waitFor { fix(200f); vm.getProfile().level == 0.85f }
        g.waitFor { fix(4f); vm.getProfile().level == 0f }
    }

    @Test
    fun k1TelemetrySentAndAcknowledged() {
        // The first run: a new player (no call sign) is asked for one; the call sign chosen is the onboarding, after which telemetry has consent.
        val g = Game("r8k1@test.ru") { ctx.getSharedPreferences("degress", Context.MODE_PRIVATE).edit().remove("onboarded").commit() }.also { game = it }
        val s = g.screen
        waitFor(s) { "Save" in it }
        s.type(0, "R8Onboard")
        s.tap("Save")
        waitFor(s) { "Save" !in it }
        assertEquals("R8Onboard", GameServer.call("/v1/auth/session", JSONObject(), token()).getJSONObject("me").getString("nick"))
        // The next session's start is counted, then sent when the batch is due (tele.interval_s, on the clock since boot).
        g.controller.pause().stop().start().resume()
        s.idle(200)
        assertTrue(app.ui2.Telemetry.snapshot(), "session_start" in app.ui2.Telemetry.snapshot())
        repeat(3) { s.idle(31_000) }
        waitFor(s, 5) { "session_start" !in app.ui2.Telemetry.snapshot() }
        assertTrue(app.ui2.Telemetry.snapshot(), "session_start" !in app.ui2.Telemetry.snapshot())
    }

    @Test
    fun k4SubmitSentByWorkAfterStop() {
        val live = GameServer.start()
        val lm = shadowOf(ctx.getSystemService(android.location.LocationManager::class.java))
        val s = Game(null) { lm.simulateLocation(android.location.Location("gps").apply { latitude = 55.7512; longitude = 37.6231; accuracy = 5f; time = System.currentTimeMillis() }) }.also { game = it }.screen
        // Signed in on the sign-in screen: the sync loop's round (every 30 s) found nobody signed in yet.
        waitFor(s) { l -> l.any { "GET CODE" in it } }; s.type(0, "r8k4@test.ru"); s.tap("GET CODE")
        waitFor(s) { l -> l.any { "CODE FROM EMAIL" in it } }; s.type(0, File(GameServer.dir, "mail/r8k4@test.ru.txt").readText().trim()); s.tapExact("SIGN IN")
        for (t in listOf("MENU", "PROFILE", "SUGGEST A SPOT")) { waitFor(s) { l -> l.any { t in it } }; s.tap(t) }
        waitFor(s) { l -> l.any { it.startsWith("55.751") } }
        s.type(0, "K4 kiosk")
        waitFor(s) { "FROM GALLERY" in it }; s.tap("FROM GALLERY")
        val photo = android.net.Uri.parse("content://media/picker/0/k4")
        val jpeg = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
        shadowOf(ctx.contentResolver).registerInputStreamSupplier(photo) { jpeg.inputStream() }
        shadowOf(game!!.activity).receiveResult(shadowOf(game!!.activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(photo))
        // The stand-in can't be reached while the app sends (its list names a dead domain): the draft waits.
        fun endpoints(v: Int, api: String) = JSONObject().put("ver", v).put("api", org.json.JSONArray().put(JSONObject().put("url", api).put("prio", 0)))
            .put("tiles", org.json.JSONArray().put(JSONObject().put("url", "$live/tiles").put("prio", 0)))
        val ver = (System.currentTimeMillis() / 1000).toInt() + 2_000_000
        app.ui2.EndpointRegistry.applyEndpoints(endpoints(ver, "https://localhost:" + java.net.ServerSocket(0).use { it.localPort }))
        waitFor(s) { "SEND" in it }; s.tap("SEND")
        waitFor(s) { app.ui2.SubmitQueue.getDrafts().any { it.name == "K4 kiosk" } }
        waitFor(s, 3) { false }
        assertTrue(app.ui2.SubmitQueue.getDrafts().toString(), app.ui2.SubmitQueue.getDrafts().any { it.name == "K4 kiosk" && it.state == "waiting" })
        // The stand-in is back as the player leaves the app: SubSendWorker (queued when the send failed, and on stop) sends it.
        val sent = { GameServer.call("/v1/portal/mine", JSONObject(), token()).toString().contains("K4 kiosk") }
        org.junit.Assert.assertFalse(sent())
        app.ui2.EndpointRegistry.applyEndpoints(endpoints(ver + 1, live))
        game!!.controller.pause().stop()
        // The work logs what it sent once the stand-in has it.
        val logs = { org.robolectric.shadows.ShadowLog.getLogsForTag("Degress").map { it.msg } }
        waitFor(s, 60) { sent() && "sub work: sent 1" in logs() }
        assertTrue(logs().toString(), sent() && "sub work: sent 1" in logs())
    }

    @Test
    fun k5GlyphSetSharedIntoTheApp() {
        val g = Game("r8k5@test.ru").also { game = it }
        val f = File(ctx.cacheDir, "k5.json").apply { writeText("""{"id":"k5","name":"K5 set","glyphs":[{"id":"a","name":"A","path":[0,1]}]}""") }
        // Another app shares the file (ACTION_SEND); the game offers it as a glyph set.
        g.controller.newIntent(android.content.Intent(android.content.Intent.ACTION_SEND).setType("application/json")
            .putExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.fromFile(f)))
        g.waitFor { "Glyph set: K5 set" in it }
        g.screen.tapExact("ADD")
        g.waitFor { "Glyph set: K5 set" !in it }
        val sets = GameServer.call("/v1/glyphs/mine", JSONObject(), g.token).getJSONArray("sets")
        assertEquals("K5 set", sets.getJSONObject(0).getString("name"))
    }

    // Drawn natively, as Game.waitFor's frames of the player's card need (the legacy host can't draw its avatar's vector).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun i1OnAirFeedShowsWhatAnotherPlayerDid() {
        GameServer.start()
        val other = GameServer.signIn("r8i1b@test.ru")
        GameServer.call("/v1/me/faction", JSONObject().put("faction", "res"), other)
        GameServer.call("/v1/action", JSONObject().put("type", "deploy").put("portal_id", 1001).put("level", 1), other)
        val g = Game("r8i1@test.ru").also { game = it }
        g.waitFor { "ON AIR" in it }
        g.screen.tap("ON AIR")
        // The panel lists the feed of the last sync: the capture and the lamp, each with the spot.
        g.waitFor { t -> t.any { it.endsWith("captures Spot 1") } && t.any { it.endsWith("deploys a lamp on Spot 1") } }
        // Over the notification prompt, which is drawn before it (under it).
        assertTrue(g.screen.texts().let { it.indexOf("ALLOW") in 0 until it.lastIndexOf("ON AIR") })
        // The system back closes the panel, not the app; ON AIR opens it again.
        g.activity.onBackPressedDispatcher.onBackPressed()
        g.waitFor { t -> t.none { it.endsWith("captures Spot 1") } && !g.activity.isFinishing }
        g.screen.tap("ON AIR")
        g.waitFor { t -> t.any { it.endsWith("captures Spot 1") } }
        // A row's player (◀◀) opens the player's card over the panel; the system back closes the card first, the panel stays.
        g.screen.tap("◀◀")
        g.waitFor { g.activity.viewModel.shownUserState.value != null }
        g.activity.onBackPressedDispatcher.onBackPressed()
        g.waitFor { t -> g.activity.viewModel.shownUserState.value == null && t.any { it.endsWith("captures Spot 1") } && !g.activity.isFinishing }
        // A row opens its spot's card once the panel has closed.
        g.screen.tap("captures Spot 1")
        g.waitFor { t -> g.activity.viewModel.selectedPortal?.id == 1001 && "HACK" in t && t.none { it.endsWith("captures Spot 1") } }
    }

    @Test
    fun i2SubsBadgeAndOwnNoticesReadOnResume() {
        GameServer.start()
        val author = GameServer.signIn("r8i2s@test.ru")
        val me = GameServer.call("/v1/auth/session", JSONObject(), author).getJSONObject("me").getInt("id")
        val voters = (1..3).map { GameServer.signIn("r8i2sv$it@test.ru") }
        val sub = GameServer.call("/v1/portal/submit", JSONObject().put("name", "Oak I2").put("lat", 55.7504).put("lon", 37.6203).put("confirm", true), author).getInt("sub_id")
        val g = Game("r8i2s@test.ru").also { game = it }
        // This class draws nothing (no native graphics): the texts are read as they are.
        val until = { done: (List<String>) -> Boolean -> assertTrue(g.screen.texts().toString(), done(waitFor(g.screen, 20, done))) }
        val prefs = ctx.getSharedPreferences("degress", Context.MODE_PRIVATE)
        // A notice of the phone's own, unread; opening MY SUBMISSIONS marks the updates seen (none yet).
        prefs.edit().putString("local_notices", JSONObject().put("player", me).put("items", org.json.JSONArray().put(JSONObject().put("id", -5).put("kind", "sub")
            .put("ts", System.currentTimeMillis() / 1000.0).put("title", "Sent").put("body", "").put("count", 1).put("read", false))).toString()).apply()
        until { "Account" in it }; g.screen.tap("Account")
        until { "MY SUBMISSIONS" in it }; g.screen.tap("MY SUBMISSIONS")
        until { "Oak I2" in it }
        g.screen.tap("BACK"); until { "MY SUBMISSIONS" in it }
        Thread.sleep(1100)
        for (v in voters) GameServer.call("/v1/sovet/$sub", JSONObject().put("vote", "yes"), v)
        // Back on the phone: the resume syncs (the accepted notice) and marks the phone's own notices read.
        g.controller.pause().resume()
        until { t -> t.any { it.contains("Submission updates: 1") } }
        assertTrue(prefs.getString("local_notices", null)!!, !prefs.getString("local_notices", null)!!.contains("\"read\":false"))
        g.screen.tap("MY SUBMISSIONS"); until { "My submissions" in it }; g.screen.tap("BACK")
        until { t -> "MY SUBMISSIONS" in t && t.none { it.contains("Submission updates") } }
    }

    @Test
    fun i2NoticeOfADecidedSubmissionWithBadge() {
        GameServer.start()
        val author = GameServer.signIn("r8i2@test.ru")
        val sub = GameServer.call("/v1/portal/submit",
            JSONObject().put("name", "Birch I2").put("lat", 55.7504).put("lon", 37.6203).put("confirm", true), author).getInt("sub_id")
        for (v in 1..3) GameServer.call("/v1/sovet/$sub", JSONObject().put("vote", "yes"), GameServer.signIn("r8i2v$v@test.ru"))
        val g = Game("r8i2@test.ru").also { game = it }
        // The unread notice shows as the badge on NOTICES; opening them shows it and marks it read at the stand-in.
        g.waitFor { "NOTICES · 1" in it }
        g.screen.tap("NOTICES")
        g.waitFor { "Submission accepted: Birch I2" in it }
        g.waitFor { GameServer.call("/v1/sync", JSONObject(), g.token).getJSONObject("notices").getInt("unread") == 0 }
    }

    @Test
    fun i2NoticeBroughtByTheSyncLoop() {
        // The voters are signed in first (a sign-in here stores its token for the app).
        GameServer.start()
        val voters = (1..3).map { GameServer.signIn("r8i2lv$it@test.ru") }
        val g = Game("r8i2l@test.ru").also { game = it }
        g.waitFor { "NOTICES" in it }
        // A submission decided at the stand-in after the start: only the 30 s sync loop (in looper time) brings its notice.
        val sub = GameServer.call("/v1/portal/submit", JSONObject().put("name", "Elm I2").put("lat", 55.7504).put("lon", 37.6203).put("confirm", true), g.token).getInt("sub_id")
        for (v in voters) GameServer.call("/v1/sovet/$sub", JSONObject().put("vote", "yes"), v)
        g.waitFor(seconds = 20, idle = 2000) { "NOTICES · 1" in it }
    }

    @Test
    fun h6StampPagesShowTheStamps() {
        val g = Game("r8h6@test.ru") { t -> GameServer.call("/v1/action", JSONObject().put("type", "hack").put("portal_id", 1001), t) }.also { game = it }
        g.waitFor { "MENU" in it }
        g.screen.tap("MENU")
        g.waitFor { "STAMPS" in it }
        g.screen.tap("STAMPS")
        // The first hack of a spot gives its stamp (key); the pages show it, one page of them. Drawing lays the
        // pages out, then stops at the pager arrows' vector icons, whose bitmaps Robolectric's canvas doesn't make.
        val texts = waitFor(g.screen) { runCatching { g.draw() }; "Spot 1" in it && "PAGE 1 / 1" in it }
        assertTrue(texts.toString(), "Spot 1" in texts && "PAGE 1 / 1" in texts)
        // A finger on the stamps' empty part, over the game bar's Account under them, stays on the stamps.
        val bar = g.screen.bounds("Account")
        g.screen.drag(listOf(bar.center.x to bar.center.y, bar.center.x to bar.center.y))
        assertEquals("stamps", g.activity.viewModel.screenName())
    }

    @Test
    fun h6LinkModeListsTheStampsHeld() {
        val a = Math.toRadians(137.5)
        val g = Game("r8h6l@test.ru") { t ->
            // A stamp of Spot 2 (hacked there, 75 m out), then back at Spot 1.
            GameServer.call("/v1/sync", JSONObject().put("lat", 55.75 + 75 * Math.cos(a) / 111_320.0)
                .put("lon", 37.62 + 75 * Math.sin(a) / (111_320.0 * Math.cos(Math.toRadians(55.75)))), t)
            GameServer.call("/v1/action", JSONObject().put("type", "hack").put("portal_id", 1002), t)
            GameServer.call("/v1/sync", JSONObject().put("lat", 55.75).put("lon", 37.62), t)
        }.also { game = it }
        val vm = g.activity.viewModel
        g.waitFor { vm.portals.any { it.id == 1001 } }
        // Spot 1's card as a tap on its marker opens it (the stand-in map draws no markers).
        vm.setPortalCard(vm.portals.first { it.id == 1001 })
        g.waitFor { "LINK" in it }
        g.screen.tapExact("LINK")
        g.waitFor { "LINK FROM HERE · STAMPS" in it && "stamps: 1" in it }
        // The stamp sends the link; the stand-in refuses it (Spot 1 is no spot of the player's side).
        g.screen.tap("stamps: 1")
        g.waitFor { t -> t.any { it.startsWith("Spot 2: ") } }
    }
}
