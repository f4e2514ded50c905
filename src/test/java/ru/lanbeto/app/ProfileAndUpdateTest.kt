package ru.lanbeto.app

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** B9 call sign and avatar, B10 faction, B11 update check, H8 profile: from the start against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndUpdateTest {
    private lateinit var activity: Activity
    private lateinit var screen: Screen

    /** The [Game] of [email] (ended after the test: a game left running stalls the next one's frames). */
    private fun start(email: String, before: (String) -> Unit = {}): String {
        game = Game(email, before = before)
        activity = game.activity
        screen = game.screen
        wait(5)
        return game.token
    }

    /** Lets the app's calls to the stand-in come back. */
    private fun wait(rounds: Int = 3) = repeat(rounds) { Thread.sleep(400); screen.idle(1000) }

    private fun tapAndWait(text: String) { screen.tap(text); wait() }

    private fun shows(text: String) = screen.texts().any { it.contains(text) }

    private fun me(token: String) = GameServer.call("/v1/auth/session", JSONObject(), token).getJSONObject("me")

    /** Presses the hold button whose text contains [text] for [ms] (the hold-to-confirm cards). */
    private fun hold(text: String, ms: Long = 900) {
        fun roots(v: View): List<RootForTest> = when (v) {
            is RootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        val root = roots(activity.window.decorView).first()
        val all = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { all += n; n.children.forEach(::walk) }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        val node = all.first {
            (it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
                it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text }).any { t -> t.contains(text) }
        }
        // The bounds are known once the view has handled a touch: a cancelled one first.
        val t0 = SystemClock.uptimeMillis()
        (root as View).dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        val b = node.boundsInRoot
        val c = android.graphics.PointF((b.left + b.right) / 2, (b.top + b.bottom) / 2)
        screen.drag(listOf(c.x to c.y, c.x to c.y), ms)
        wait()
    }

    /** An avatar for the player of [token], as the app's upload leaves it: ticket, PUT of the picture, `/v1/me/avatar`. */
    private fun setAvatar(token: String) {
        val id = GameServer.call("/v1/upload/ticket", JSONObject().put("kind", "avatar").put("size", 3), token).getString("upload_id")
        val c = java.net.URL("https://localhost:" + java.io.File(GameServer.dir, "port").readText().trim() + "/v1/upload/" + id)
            .openConnection() as javax.net.ssl.HttpsURLConnection
        c.requestMethod = "PUT"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { it.write(byteArrayOf(1, 2, 3)) }
        assertEquals(200, c.responseCode)
        GameServer.call("/v1/me/avatar", JSONObject().put("upload", id), token)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun b9CallSignCheckSaveAndAvatarRemoval() {
        val token = start("r3-b9@example.org", ::setAvatar)
        tapAndWait("Account")
        tapAndWait("CALL SIGN")
        screen.type(0, "Bad nick!")
        tapAndWait("Check")
        game.waitFor { shows("✕ 3–16 characters: Latin letters, digits, _") }
        screen.type(0, "R3Caller")
        tapAndWait("Check")
        game.waitFor { shows("Available") }
        tapAndWait("Save")
        game.waitFor { me(token).optString("nick") == "R3Caller" }
        // The avatar is removed from the profile: DELETE /v1/me/avatar.
        tapAndWait("✕")
        tapAndWait("MENU")
        tapAndWait("PROFILE")
        assertTrue(me(token).has("avatar_url") && !me(token).isNull("avatar_url"))
        tapAndWait("REMOVE")
        game.waitFor { me(token).isNull("avatar_url") }
    }

    /**
     * B9: with a call sign, Account asks for another (Change call sign): /v1/me/nick/request, then the request shows; what
     * is typed can be read (light on the field), and a second request while one is pending is refused on screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun b9CallSignChangeRequested() {
        val token = start("r3-b9c@example.org") { GameServer.call("/v1/me/nick", JSONObject().put("nick", "R3First"), it) }
        tapAndWait("Account")
        screen.type(0, "R3Second")
        tapAndWait("Change call sign")
        game.waitFor { shows("Call sign request: R3Second") }
        assertEquals("R3Second", me(token).getJSONObject("nick_request").getString("new_nick"))
        // What is typed shows light on the dark field: the window has more light pixels with a longer text in it.
        fun light() = screen.render().let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } }
            .count { android.graphics.Color.red(it) > 150 && android.graphics.Color.green(it) > 150 && android.graphics.Color.blue(it) > 150 }
        screen.type(0, "x")
        wait(1)
        val short = light()
        screen.type(0, "R3Third")
        wait(1)
        val typed = light()
        assertTrue("light pixels: $typed with R3Third, $short with x", typed > short + 20)
        tapAndWait("Change call sign")
        game.waitFor { shows("Something went wrong") }
        assertEquals("R3Second", me(token).getJSONObject("nick_request").getString("new_nick"))
    }

    private lateinit var game: Game

    @After
    fun end() { if (::game.isInitialized) game.end() }

    /** CHANGE AVATAR in the profile: a 400×300 photo from the picker, the crop screen's 300×300 square sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun b9AvatarUpload() {
        game = Game("acc-b9@example.org")
        val s = game.screen
        for (t in listOf("MENU", "PROFILE", "CHANGE AVATAR")) { game.waitFor { t in it }; s.tap(t) }
        val photo = Uri.parse("content://media/picker/0/acc-b9")
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(game.activity.contentResolver).registerInputStreamSupplier(photo) { jpeg.inputStream() }
        shadowOf(game.activity).receiveResult(shadowOf(game.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        s.withDialogs = true
        game.waitFor { "Confirm" in it }
        s.tap("Confirm")
        game.waitFor { !me(game.token).isNull("avatar_url") }
        val c = java.net.URL(me(game.token).getString("avatar_url")).openConnection()
        c.setRequestProperty("Authorization", "Bearer ${game.token}")
        val sent = BitmapFactory.decodeStream(c.getInputStream())
        assertEquals(300, sent.width)
        assertEquals(300, sent.height)
    }

    @Test
    fun b10ChooseChangeAndCancelFaction() {
        val token = start("r3-b10@example.org")
        tapAndWait("MENU")
        tapAndWait("SIDE")
        hold("SWITCH TO REWIND")
        assertEquals("res", me(token).getString("faction"))
        screen.type(0, "agent-wrong")
        hold("SWITCH TO FORWARD")
        assertTrue(screen.texts().toString(), me(token).getJSONObject("faction_change").optJSONObject("pending") == null)
        screen.type(0, me(token).getString("name"))
        hold("SWITCH TO FORWARD")
        assertEquals("enl", me(token).getJSONObject("faction_change").getJSONObject("pending").getString("to"))
        assertTrue(screen.texts().toString(), "REWIND" in screen.texts() && shows("Switching to FORWARD"))
        tapAndWait("Cancel")
        assertTrue(me(token).getJSONObject("faction_change").optJSONObject("pending") == null)
        assertEquals("res", me(token).getString("faction"))
    }

    /**
     * The update check runs from the account's button, but its client pins the server's certificate with the
     * pins of the app's asset tls-pins.json; without them (none for the stand-in) it refuses every call
     * (AppInterceptor kind 3), so the check ends in the no-connection message. The pin check stays in force.
     */
    @Test
    fun b11UpdateCheckRefusedWithoutPins() {
        start("r3-b11@example.org")
        tapAndWait("Account")
        tapAndWait("CHECK FOR UPDATES")
        assertTrue(screen.texts().toString(), shows("Couldn't check for updates: no connection"))
    }

    @Test
    fun h8ProfileAndStats() {
        val token = start("r3-h8@example.org") { t ->
            // One hack at a spot, so the profile has numbers of its own (/v1/me/stats).
            val spot = GameServer.call("/map/portal/1001", JSONObject(), t).getJSONObject("portal")
            val hack = GameServer.call("/v1/action", JSONObject().put("type", "hack").put("portal_id", 1001)
                .put("lat", spot.getDouble("lat")).put("lon", spot.getDouble("lon")), t)
            assertTrue(hack.toString(), hack.getBoolean("ok"))
        }
        tapAndWait("MENU")
        tapAndWait("PROFILE")
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.contains(me(token).getString("name")) && texts.contains("PROFILE"))
        assertEquals(texts.toString(), "1", texts[texts.indexOf("Hacks") + 1])
        assertEquals(texts.toString(), "1", texts[texts.indexOf("Spots visited") + 1])
        assertEquals(texts.toString(), "1", texts[texts.indexOf("Turns with a hack") + 1])
        // A hack at another spot; the profile opened again shows the new numbers.
        game.activity.onBackPressedDispatcher.onBackPressed()
        wait()
        val spot = GameServer.call("/map/portal/1002", JSONObject(), token).getJSONObject("portal")
        assertTrue(GameServer.call("/v1/action", JSONObject().put("type", "hack").put("portal_id", 1002)
            .put("lat", spot.getDouble("lat")).put("lon", spot.getDouble("lon")), token).getBoolean("ok"))
        tapAndWait("MENU")
        tapAndWait("PROFILE")
        val again = screen.texts()
        assertEquals(again.toString(), "2", again[again.indexOf("Hacks") + 1])
        assertEquals(again.toString(), "2", again[again.indexOf("Spots visited") + 1])
    }
}
