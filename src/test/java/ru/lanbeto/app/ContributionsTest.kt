package ru.lanbeto.app

import android.Manifest
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import android.graphics.Bitmap
import android.graphics.Color
import app.ui2.DoneState
import app.ui2.LatLon
import app.ui2.PhotoQueue
import app.ui2.SavePhotoCoroutine
import app.ui2.SubmitQueue
import app.ui2.GameViewModel
import app.ui2.MediaKind
import app.ui2.ModerationStore
import app.ui2.Portal
import app.ui2.SubItem
import app.ui2.SubmitSpotReport
import app.ui2.SuggestNameRequest
import app.ui2.sendSubmissionCoroutine
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * Jobs G1-G5 and H1 from the program's start against the stand-in. The game overlay has no spot card,
 * place-a-spot form, submissions list or moderation screen yet, so those jobs' own code is started on the
 * running activity's GameViewModel; the player report goes through the player screen (vm.showUser).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContributionsTest {
    private lateinit var screen: Screen
    private lateinit var vm: GameViewModel
    private lateinit var token: String

    private fun start(email: String = "r7@test.ru") {
        GameServer.start()
        token = GameServer.signIn(email)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The map redraws every frame: frames come only when the clock moves, or setup() never ends.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        vm = activity.viewModel
        screen = Screen(activity).also { it.idle(3000) }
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

    private fun spot(id: Int, name: String) = Portal(
        id, name, 55.75, 37.62, null, null, 0, 0, emptyList(), null, null, null, null, null, null, null,
        null, null, null, null, null, false, null, null, null, null,
    )

    private fun submitAs(tok: String, name: String): Int =
        GameServer.call("/v1/portal/submit", JSONObject().put("name", name).put("lat", 55.7512).put("lon", 37.6231), tok).getInt("sub_id")

    private fun jpeg(): ByteArray {
        val b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        return java.io.ByteArrayOutputStream().also { b.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
    }

    private fun nearbySubs(): List<JSONObject> {
        val a = GameServer.call("/v1/portal/nearby", JSONObject().put("lat", 55.7512).put("lon", 37.6231), token).getJSONArray("subs")
        return (0 until a.length()).map { a.getJSONObject(it) }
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
    fun g1SubmitNewSpotWithPhoto() {
        start("r7g1@test.ru")
        val pin = vm.clock
        pin.pinPoint.value = LatLon(55.7512, 37.6231)
        pin.deviceKey.value = "Red kiosk"
        pin.accountName.value = "A red news kiosk"
        val id = pin.buildRecord("draft")!!.id
        SubmitQueue.photoFile(id).apply { parentFile!!.mkdirs() }.writeBytes(jpeg())
        pin.submit()
        waitFor("the send") { !pin.submitting.value }
        assertTrue(nearbySubs().toString(), nearbySubs().any { it.getString("name") == "Red kiosk" })
    }

    @Test
    fun g1SimilarNameIsConfirmedOnce() {
        start("r7g1b@test.ru")
        val near = GameServer.call("/v1/portal/nearby", JSONObject().put("lat", 55.75).put("lon", 37.62), token).getJSONArray("portals").getJSONObject(0)
        val pin = vm.clock
        pin.pinPoint.value = LatLon(near.getDouble("lat") + 0.0002, near.getDouble("lon"))
        pin.deviceKey.value = near.getString("name")
        val id = pin.buildRecord("draft")!!.id
        SubmitQueue.photoFile(id).apply { parentFile!!.mkdirs() }.writeBytes(jpeg())
        pin.submit()
        waitFor("the send") { !pin.submitting.value }
        // The stand-in refuses the first send with similar_names; the queue sends again with confirm.
        val subs = GameServer.call("/v1/portal/nearby", JSONObject().put("lat", near.getDouble("lat")).put("lon", near.getDouble("lon")), token).getJSONArray("subs")
        assertTrue(subs.toString(), (0 until subs.length()).any { subs.getJSONObject(it).getString("name") == near.getString("name") })
    }

    @Test
    fun g2AddPhotoToSpot() {
        start("r7g2@test.ru")
        val me = vm.player!!.id
        val bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 120, 200)) }
        var message: String? = null
        await { SavePhotoCoroutine(me, spot(1005, "Spot 1005"), emptyList(), vm, bmp, null, { message = it }, mutableStateOf(null), mutableStateOf(null), mutableStateOf(true)).run() }
        assertNull(message)
        val port = File(GameServer.dir, "port").readText().trim()
        waitFor("the photo on the spot") {
            val c = java.net.URL("https://localhost:$port/map/portal/1005").openConnection() as javax.net.ssl.HttpsURLConnection
            c.setRequestProperty("Authorization", "Bearer $token")
            val photos = JSONObject(c.inputStream.bufferedReader().readText()).getJSONArray("photos")
            (0 until photos.length()).any { photos.getJSONObject(it).optBoolean("mine") }
        }
        // The queue takes the server's answer: the entry leaves "sending" and does not fail.
        waitFor("the queue") { PhotoQueue.getItems().none { it.portalId == 1005 && it.state == "sending" } }
        assertTrue(PhotoQueue.getItems().toString(), PhotoQueue.getItems().none { it.portalId == 1005 && it.state == "failed" })
    }

    @Test
    fun g3EditMySubmission() {
        start("r7g3@test.ru")
        val id = submitAs(token, "Old fountain")
        val error = mutableStateOf<String?>(null)
        var done = false
        val item = SubItem(id, "new", "pending", "Old fountain", null, null, null, null, 55.7512, 37.6231, null, null, null)
        await {
            sendSubmissionCoroutine(vm, item, { done = true }, mutableStateOf("New fountain"), mutableStateOf("by the park"),
                mutableStateOf(null), null, mutableStateOf(null), mutableStateOf(null), error, mutableStateOf(true))
        }
        assertNull(error.value); assertTrue(done)
        val subs = GameServer.call("/v1/portal/nearby", JSONObject().put("lat", 55.7512).put("lon", 37.6231), token).getJSONArray("subs")
        assertTrue(subs.toString(), (0 until subs.length()).any { subs.getJSONObject(it).getString("name") == "New fountain" })
    }

    @Test
    fun g3EditMySubmissionPhoto() {
        GameServer.start()
        File(GameServer.dir, "mods.txt").writeText("r7mod@test.ru\n")
        val modToken = GameServer.signIn("r7mod@test.ru")
        start("r7g3b@test.ru")
        val id = submitAs(token, "Stone lion")
        val error = mutableStateOf<String?>(null)
        val item = SubItem(id, "new", "pending", "Stone lion", null, null, null, null, 55.7512, 37.6231, null, null, null)
        val bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 160, 60)) }
        await {
            sendSubmissionCoroutine(vm, item, {}, mutableStateOf("Stone lion"), mutableStateOf(""),
                mutableStateOf(null), null, mutableStateOf(null), mutableStateOf(bmp), error, mutableStateOf(true))
        }
        assertNull(error.value)
        val items = GameServer.call("/v1/mod/subs", JSONObject(), modToken).getJSONArray("items")
        val row = (0 until items.length()).map { items.getJSONObject(it) }.first { it.getInt("id") == id }
        assertTrue(row.toString(), row.optString("photo_url").contains("/v1/upload/"))
    }

    @Test
    fun g4SuggestNameForASpot() {
        start("r7g4@test.ru")
        val error = mutableStateOf<String?>(null)
        var done = false
        await { SuggestNameRequest(vm, { done = true }, {}, 1002, "Clock tower", mutableStateOf(true), error).run() }
        assertNull(error.value); assertTrue(done)
        // The stand-in keeps it for review: a second suggestion for the spot waits.
        assertEquals("rename_pending", GameServer.call("/v1/portal/rename", JSONObject().put("portal_id", 1002).put("name", "Clock tower 2"), token).optString("error"))
    }

    @Test
    fun g4SuggestNameRefusals() {
        start("r7g4b@test.ru")
        val name = GameServer.call("/v1/portal/nearby", JSONObject().put("lat", 55.75).put("lon", 37.62), token)
            .getJSONArray("portals").getJSONObject(0)
        val error = mutableStateOf<String?>(null)
        for ((given, shown) in listOf(name.getString("name") to "That's already its name", "" to "Enter a name", "x".repeat(81) to "Too long")) {
            await { SuggestNameRequest(vm, {}, {}, name.getInt("id"), given, mutableStateOf(true), error).run() }
            assertTrue("$given: ${error.value}", error.value!!.startsWith(shown))
        }
    }

    @Test
    fun g5ReportASpot() {
        start("r7g5@test.ru")
        await { SubmitSpotReport(vm, spot(1003, "Spot 1003"), null, 0).invoke("offensive", "rude words on it") }
        assertEquals("Report sent. Thanks!", vm.mapMarkerState.value?.text)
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

    @Test
    fun h1ModerationQueueVote() {
        GameServer.start()
        val author = GameServer.signIn("r7author@test.ru")
        val id = submitAs(author, "Bench of poets")
        File(GameServer.dir, "mods.txt").writeText("r7mod@test.ru\n")
        start("r7mod@test.ru")
        val store = ModerationStore()
        await { store.loadSummary(); store.loadTab(MediaKind.SUBS) }
        val sub = store.subs.value!!.first { it.id == id }
        val event = await { store.vote(sub, true, null, false) }
        assertTrue(event.toString(), event is DoneState)
        val items = GameServer.call("/v1/mod/subs", JSONObject(), token).getJSONArray("items")
        val row = (0 until items.length()).map { items.getJSONObject(it) }.first { it.getInt("id") == id }
        assertEquals(row.toString(), "up", row.optString("my_vote"))
        // A vote on one's own submission is refused (409) and the item leaves the list.
        val own = submitAs(token, "My own bench")
        await { store.loadTab(MediaKind.SUBS) }
        val refused = await { store.vote(store.subs.value!!.first { it.id == own }, true, null, false) }
        assertTrue(refused.toString(), refused is app.ui2.Refusal)
        assertTrue(store.subs.value!!.none { it.id == own })
    }
}
