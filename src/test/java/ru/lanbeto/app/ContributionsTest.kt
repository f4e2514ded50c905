package ru.lanbeto.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import org.json.JSONArray
import androidx.lifecycle.viewModelScope
import android.graphics.Bitmap
import android.graphics.Color
import app.ui2.GameViewModel
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * Jobs G1-G5, H1 and K3 from the program's start against the stand-in. G1-G5 (spot, photo) and H1 tap through the
 * screens (profile, the spot's card and photo sheet, Account -> MY SUBMISSIONS, the moderator queue; the photo comes
 * from the picker or the phone's camera, the permissions from the system's answer); K3 through the e-mail sign-in; the player report goes
 * through the player screen (vm.showUser).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContributionsTest {
    private lateinit var screen: Screen
    private lateinit var vm: GameViewModel
    private lateinit var token: String

    private fun start(email: String = "r7@test.ru") {
        // The shared start (Game), ended after each test.
        game = Game(email)
        token = game.token
        vm = game.activity.viewModel
        screen = game.screen.also { it.idle(3000) }
    }

    /** Runs [block] on the view model's scope (the main looper) until it completes. */
    private fun <T> await(block: suspend () -> T): T {
        val job = vm.viewModelScope.async { block() }
        val end = System.currentTimeMillis() + 30_000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < end) { "timed out" }
            screen.idle(50)
            Thread.sleep(20)
        }
        return runBlocking { job.await() }
    }

    private fun submitAs(tok: String, name: String): Int =
        GameServer.call("/v1/portal/submit", JSONObject().put("name", name).put("lat", 55.7512).put("lon", 37.6231), tok).getInt("sub_id")

    private fun jpeg(): ByteArray {
        val b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        return java.io.ByteArrayOutputStream().also { b.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
    }

    /** Waits (running the main looper) until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            screen.idle(100)
            Thread.sleep(50)
        }
    }

    @Test
    fun g3EditMySubmission() {
        play("r7g3@test.ru")
        val id = submitAs(game.token, "Old fountain")
        // The account's tile row: MY SUBMISSIONS (a finger's touch) lists the player's submissions; Edit, new fields, SEND.
        taps("Account"); game.waitFor { "MY SUBMISSIONS" in it }
        game.screen.bounds("MY SUBMISSIONS").center.let { game.screen.drag(listOf(it.x to it.y, it.x to it.y)) }
        game.waitFor { "Old fountain" in it }
        game.screen.tapExact("Edit")
        game.waitFor { "SEND" in it }
        game.screen.type(0, "New fountain"); game.screen.type(1, "by the park")
        game.screen.tapExact("SEND")
        game.waitFor { "New fountain" in it && "SEND" !in it }
        val subs = GameServer.call("/v1/portal/nearby", JSONObject().put("lat", 55.7512).put("lon", 37.6231), game.token).getJSONArray("subs")
        assertTrue(subs.toString(), (0 until subs.length()).any { subs.getJSONObject(it).let { s -> s.getInt("id") == id && s.getString("name") == "New fountain" } })
    }

    @Test
    fun g3EditMySubmissionPhoto() {
        GameServer.start()
        File(GameServer.dir, "mods.txt").writeText("r7mod@test.ru\n")
        val modToken = GameServer.signIn("r7mod@test.ru")
        play("r7g3b@test.ru")
        val id = submitAs(game.token, "Stone lion")
        // Edit, a photo from the gallery, SEND: the photo goes up and the submission names it.
        taps("Account", "MY SUBMISSIONS")
        game.waitFor { "Stone lion" in it }
        game.screen.tapExact("Edit")
        taps("FROM GALLERY"); pickPhoto("g3")
        game.screen.tapExact("SEND")
        game.waitFor {
            val items = GameServer.call("/v1/mod/subs", JSONObject(), modToken).getJSONArray("items")
            (0 until items.length()).map { items.getJSONObject(it) }.any { it.getInt("id") == id && "/v1/upload/" in it.optString("photo_url") }
        }
    }

    private fun playerId(tok: String) = GameServer.call("/v1/auth/session", JSONObject(), tok).getJSONObject("me").getInt("id")

    @Test
    fun g5ReportCheatingPlayer() {
        GameServer.start()
        File(GameServer.dir, "mods.txt").writeText("r7mod@test.ru\n")
        val modToken = GameServer.signIn("r7mod@test.ru")
        val other = playerId(GameServer.signIn("r7cheater@test.ru"))
        start("r7g5p@test.ru")
        vm.showUser(other)
        screen.withDialogs = true
        waitFor("the player") { screen.texts().any { it.contains("Report or hide") } }
        screen.tap("Report or hide")
        waitFor("the reasons") { screen.texts().any { it.contains("CHEATING") } }
        screen.tap("CHEATING")
        waitFor("the reason field") { runCatching { screen.type(0, "teleports between spots") }.isSuccess }
        waitFor("the send button") { runCatching { screen.tap("SEND") }.isSuccess }
        waitFor("the answer") { screen.texts().any { it.contains("Report sent") } }
        val items = GameServer.call("/v1/mod/cheats", JSONObject(), modToken).getJSONArray("items")
        assertTrue(items.toString(), (0 until items.length()).any { items.getJSONObject(it).getInt("player_id") == other })
    }

    /**
     * K3: the e-mail sign-in from the screens; before it goes out, the device check (attest: PlayIntegrityCheck) answers
     * the server's nonce. There are no Play services here: the error is sent, the stand-in's verdict is a refusal, logged,
     * and the sign-in goes on.
     */
    @Test
    fun k3IntegrityCheckIsRefused() {
        game = Game(null)
        vm = game.activity.viewModel
        screen = game.screen
        game.waitFor { l -> l.any { it.contains("GET CODE") } }
        screen.type(0, "r7k3@test.ru")
        screen.idle(300)
        screen.tap("GET CODE")
        game.waitFor { l -> l.any { it.contains("CODE FROM EMAIL") } }
        screen.type(0, File(GameServer.dir, "mail/r7k3@test.ru.txt").readText().trim())
        screen.idle(300)
        screen.tapExact("SIGN IN")
        game.waitFor { l -> l.any { it.contains("Backpack") } }
        assertTrue(vm.alertHistory.toString(), !vm.attesting && vm.alertHistory.any { it.startsWith("play integrity: unverified PLAY_SERVICES_NOT_FOUND") })
    }

    // ---- from the screens: the game (Game) with the player at the stand-in's centre ----
    private lateinit var game: Game

    @After
    fun end() { if (::game.isInitialized) game.end() }

    /** The game with the player at [at]; location granted, or, given [asked], the location check's requests answered so. */
    private fun play(email: String, at: Pair<Double, Double> = 55.7512 to 37.6231, asked: List<Boolean> = emptyList()): Screen {
        game = Game(email, grant = asked.isEmpty()) {
            val lm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = at.first; longitude = at.second; accuracy = 5f; time = System.currentTimeMillis() })
        }
        for (grant in asked) { game.waitFor { "Allow" in it }; game.screen.tapExact("Allow"); game.answer(grant) }
        game.waitFor { "MENU" in it }
        return game.screen
    }

    private fun taps(vararg texts: String) { for (t in texts) { game.waitFor { l -> l.any { it.contains(t) } }; game.screen.tap(t) } }

    /** The photo picker's answer: a JPEG, as the system picker gives it back. */
    private fun pickPhoto(name: String) {
        val photo = Uri.parse("content://media/picker/0/$name")
        val bytes = jpeg()
        shadowOf(game.activity.contentResolver).registerInputStreamSupplier(photo) { bytes.inputStream() }
        shadowOf(game.activity).receiveResult(shadowOf(game.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
    }

    /** Opens the card of spot [id] as a tap on its marker does (D1). */
    private fun select(id: Int) {
        val vm = game.activity.viewModel
        game.waitFor { vm.portals.any { it.id == id } }
        vm.setPortalCard(vm.portals.first { it.id == id })
    }

    private fun subsNear(tok: String, at: Pair<Double, Double> = 55.7512 to 37.6231) = GameServer.call("/v1/portal/nearby", JSONObject().put("lat", at.first).put("lon", at.second), tok).getJSONArray("subs")
        .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } }

    @Test
    fun g1SubmitNewSpotWithPhoto() {
        GameServer.start()
        File(GameServer.dir, "mods.txt").writeText("r7mod@test.ru\n")
        val mod = GameServer.signIn("r7mod@test.ru")
        val s = play("r7g1@test.ru")
        taps("MENU", "PROFILE", "SUGGEST A SPOT")
        game.waitFor { l -> l.any { it.startsWith("55.751") } }
        s.type(0, "Red kiosk"); s.type(1, "A red news kiosk")
        // CAMERA refused: the words in the window; a photo from the gallery then shows in the form, the preview gone as after a shot.
        s.tapExact("CAMERA"); game.answer(false); game.waitFor { "No camera access." in it }
        assertTrue(s.inWindow("No camera access."))
        s.tap("FROM GALLERY"); pickPhoto("g1")
        game.waitFor { "SHOOT" !in it }
        // The picked photo (pickPhoto's orange) is drawn.
        assertTrue(s.render().let { b -> (0 until b.width * b.height).any { b.getPixel(it % b.width, it / b.width).let { c -> Math.abs(Color.red(c) - 200) + Math.abs(Color.green(c) - 120) + Math.abs(Color.blue(c) - 40) < 16 } } })
        s.tap("SEND")
        game.waitFor { "Red kiosk" in subsNear(game.token) }
        // The photo went up first (/v1/upload/ticket, PUT /v1/upload/{id}); the submission names it.
        val items = GameServer.call("/v1/mod/subs", JSONObject(), mod).getJSONArray("items")
        assertTrue(items.toString(), (0 until items.length()).map { items.getJSONObject(it) }.any { it.getString("name") == "Red kiosk" && "/v1/upload/" in it.optString("photo_url") })
    }

    @Test
    fun g1SimilarNameIsConfirmedOnce() {
        GameServer.start()
        val near = GameServer.call("/v1/portal/nearby", JSONObject().put("lat", 55.75).put("lon", 37.62), GameServer.signIn("r7g1b@test.ru")).getJSONArray("portals").getJSONObject(0)
        val at = near.getDouble("lat") + 0.0002 to near.getDouble("lon")
        val s = play("r7g1b@test.ru", at)
        taps("MENU", "PROFILE", "SUGGEST A SPOT")
        game.waitFor { l -> l.any { it.startsWith("55.75") } }
        s.type(0, near.getString("name"))
        s.tap("FROM GALLERY"); pickPhoto("g1b")
        s.tap("SEND")
        // The stand-in refuses the first send with similar_names; the queue sends again with confirm.
        game.waitFor { near.getString("name") in subsNear(game.token, at) }
    }

    @Test
    fun g2AddPhotoToSpot() {
        play("r7g2@test.ru")
        select(1005)
        // The camera's shot, CAMERA allowed.
        taps("ADD PHOTO", "CAMERA")
        game.answer(true)
        shoot()
        game.waitFor { "Photo sent." in it }
        game.waitFor {
            val photos = GameServer.call("/map/portal/1005", JSONObject(), game.token).optJSONArray("photos") ?: JSONArray()
            (0 until photos.length()).any { photos.getJSONObject(it).optBoolean("mine") }
        }
    }

    @Test
    fun g4SuggestNameForASpot() {
        val s = play("r7g4@test.ru")
        select(1002)
        taps("SUGGEST A NAME")
        game.waitFor { "What it's called on site" in it }
        s.type(0, "Clock tower"); s.idle(500)
        s.tapExact("SUGGEST")
        game.waitFor { "Name sent for review." in it }
        // The stand-in keeps it for review: a second suggestion for the spot waits.
        assertEquals("rename_pending", GameServer.call("/v1/portal/rename", JSONObject().put("portal_id", 1002).put("name", "Clock tower 2"), game.token).optString("error"))
    }

    @Test
    fun g4SuggestNameRefusals() {
        val s = play("r7g4b@test.ru")
        GameServer.call("/v1/portal/rename", JSONObject().put("portal_id", 1004).put("name", "Old mill"), game.token)
        select(1004)
        taps("SUGGEST A NAME")
        game.waitFor { "What it's called on site" in it }
        s.tapExact("SUGGEST")
        game.waitFor { "Enter a name" in it }
        s.type(0, "Old mill 2"); s.idle(500)
        s.tapExact("SUGGEST")
        game.waitFor { l -> l.any { it.startsWith("You've already suggested a name for this spot") } }
    }

    @Test
    fun g5ReportASpot() {
        // A fresh process: no submit rules loaded yet; the open dialog loads them and shows the server's reasons.
        (app.ui2.SubmitQueue::class.java.getDeclaredField("status").apply { isAccessible = true }.get(app.ui2.SubmitQueue) as androidx.compose.runtime.MutableState<Any?>).value = null
        val s = play("r7g5@test.ru")
        select(1003)
        game.waitFor { "REPORT" in it }
        s.tapExact("REPORT")
        game.waitFor { "Wrong place" in it }
        s.tap("Wrong place")
        s.type(0, "rude words on it"); s.idle(500)
        s.tapExact("SEND")
        game.waitFor { "Report sent. Thanks!" in it }
    }

    /** The camera's shot (CameraX on the phone's back camera): SHOOT until the shot lands and the camera view closes. */
    private fun shoot() = game.waitFor { if ("SHOOT" in it) game.screen.tap("SHOOT"); "SHOOT" !in it }

    @Test
    fun g1CameraAskedAndFormClosedAfterSend() {
        GameServer.start()
        File(GameServer.dir, "mods.txt").writeText("r7mod@test.ru\n")
        val mod = GameServer.signIn("r7mod@test.ru")
        // A first run's permissions, each asked and answered in turn: location allowed, motion refused, later CAMERA allowed.
        val s = play("r7g1c@test.ru", asked = listOf(true, false))
        taps("MENU", "PROFILE", "SUGGEST A SPOT")
        game.waitFor { l -> l.any { it.startsWith("55.751") } }
        s.type(0, "Blue kiosk"); s.type(1, "A blue news kiosk")
        // CAMERA asks (the system's dialog is up); while it waits for the player, the form doesn't take it for a refusal.
        s.tapExact("CAMERA"); repeat(10) { s.idle(100); game.draw() }
        assertTrue(s.texts().toString(), "No camera access." !in s.texts())
        assertTrue(Manifest.permission.CAMERA in game.answer(true))
        shoot()
        s.tap("SEND")
        // Sent with the shot: the form closes with its fields.
        game.waitFor { l -> "Blue kiosk" !in l && l.none { it.startsWith("55.751") } }
        game.waitFor {
            val items = GameServer.call("/v1/mod/subs", JSONObject(), mod).getJSONArray("items")
            (0 until items.length()).map { items.getJSONObject(it) }.any { it.getString("name") == "Blue kiosk" && "/v1/upload/" in it.optString("photo_url") }
        }
    }

    @Test
    fun g2GalleryOfferedOnAFreshSession() {
        // A fresh process: no submit rules loaded yet (SubmitQueue keeps them for the process).
        (app.ui2.SubmitQueue::class.java.getDeclaredField("status").apply { isAccessible = true }.get(app.ui2.SubmitQueue) as androidx.compose.runtime.MutableState<Any?>).value = null
        play("r7g2b@test.ru")
        select(1004)
        taps("ADD PHOTO", "FROM GALLERY"); pickPhoto("g2b")
        game.waitFor {
            val photos = GameServer.call("/map/portal/1004", JSONObject(), game.token).optJSONArray("photos") ?: JSONArray()
            (0 until photos.length()).any { photos.getJSONObject(it).optBoolean("mine") }
        }
    }

    @Test
    fun g5ReportASpotPhoto() {
        GameServer.start()
        File(GameServer.dir, "mods.txt").writeText("r7mod@test.ru\n")
        val mod = GameServer.signIn("r7mod@test.ru")
        val s = play("r7g5f@test.ru")
        select(1005)
        taps("ADD PHOTO", "FROM GALLERY"); pickPhoto("g5f")
        game.waitFor { ((GameServer.call("/map/portal/1005", JSONObject(), game.token).optJSONArray("photos")?.length()) ?: 0) > 0 }
        // The spot's photo sheet lists its photos; REPORT PHOTO opens the report dialog.
        s.tapExact("✕"); taps("ADD PHOTO", "REPORT PHOTO")
        game.waitFor { l -> l.count { it == "REPORT PHOTO" } > 1 }
        s.type(0, "not this spot"); s.idle(300)
        s.tapExact("SEND")
        game.waitFor {
            val reasons = GameServer.call("/v1/mod/summary", JSONObject(), mod).getJSONObject("reasons").getJSONArray("photo")
            (0 until reasons.length()).any { reasons.getJSONObject(it).let { r -> r.getString("code") == "other" && r.getInt("count") > 0 } }
        }
    }

    @Test
    fun h1CallSignComplaintsListedAndReset() {
        GameServer.start()
        val rude = GameServer.signIn("r7rude@test.ru")
        val name = GameServer.call("/v1/auth/session", JSONObject(), rude).getJSONObject("me").getString("name")
        val rudeId = playerId(rude)
        for (who in listOf("r7c1@test.ru", "r7c2@test.ru"))
            GameServer.call("/v1/player/report", JSONObject().put("id", rudeId).put("kind", "nick").put("text", "rude"), GameServer.signIn(who))
        File(GameServer.dir, "mods.txt").writeText("r7mod@test.ru\n")
        val s = play("r7mod@test.ru")
        taps("MENU", "PROFILE", "Moderator queue", "NICKS · ")
        // The complaints are listed with their count; RESET resets the call sign and closes them.
        game.waitFor { "$name · 2" in it }
        s.tap("RESET")
        game.waitFor { "$name · 2" !in it }
        val items = GameServer.call("/v1/mod/nicks", JSONObject(), game.token).getJSONArray("items")
        assertTrue(items.toString(), (0 until items.length()).none { items.getJSONObject(it).optInt("player_id") == rudeId })
    }

    @Test
    fun h1ModerationQueueVote() {
        GameServer.start()
        val id = submitAs(GameServer.signIn("r7author@test.ru"), "Bench of poets")
        File(GameServer.dir, "mods.txt").writeText("r7mod@test.ru\n")
        val s = play("r7mod@test.ru")
        taps("MENU", "PROFILE", "Moderator queue")
        // The queue opens on the first tab with entries once the counts are in; then the player picks SUBS.
        game.waitFor { l -> l.any { it.startsWith("SUBS · ") && !it.endsWith(" · 0") } }
        s.tap("SUBS · ")
        // Skips the other submissions of the queue until this one shows, then votes for it.
        while ("Bench of poets" !in game.waitFor { l -> "Bench of poets" in l || l.any { it.startsWith("Skip") } }) s.tap("Skip")
        s.tap("👍")
        game.waitFor {
            val items = GameServer.call("/v1/mod/subs", JSONObject(), game.token).getJSONArray("items")
            (0 until items.length()).map { items.getJSONObject(it) }.any { it.getInt("id") == id && it.optString("my_vote") == "up" }
        }
        // The system back closes the queue, as its ✕ does, and not the app.
        game.activity.onBackPressedDispatcher.onBackPressed()
        game.waitFor { l -> l.none { it.startsWith("SUBS · ") } && !game.activity.isFinishing }
    }
}
