package ru.lanbeto.app

import android.Manifest
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.launch
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A1, A2, B1, B2, B4, K2: the start, the location check, sign-in and the session, against the server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class StartAndSignInTest {
    private var game: Game? = null
    private val activity get() = game!!.activity

    @org.junit.After
    fun end() { game?.end() }

    private fun start(email: String?, grant: Boolean): Screen =
        Game(email, grant).also { game = it }.screen.also { it.idle(500) }

    /** Lets the app's background calls run (real time) while the main looper turns, until [done]. */
    private fun Screen.waitFor(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            idle(100)
            if (done()) return true
            Thread.sleep(100)
        }
        return false
    }

    private fun Screen.shows(text: String) = texts().any { it.contains(text) }

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("degress", 0)

    @Test
    fun a1StartShowsTheSignedInPlayersGame() {
        val s = start("r1a1@test.ru", true)
        val me = GameServer.call("/v1/auth/session", JSONObject(), prefs().getString("auth.token", null)).getJSONObject("me")
        val name = if (me.isNull("nick")) me.getString("name") else me.getString("nick")
        assertTrue(s.texts().toString(), s.waitFor { s.shows(name) && s.shows("Backpack") })
    }

    @Test
    fun a2LocationCheckAsksThenGoesOn() {
        val s = start(null, false)
        assertTrue(s.texts().toString(), s.shows("Allow location access to see the points nearby."))
        s.tap("Settings")
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity?.action)
        s.tapExact("Allow")
        assertTrue(game!!.answer(true).contains(Manifest.permission.ACCESS_FINE_LOCATION))
        s.idle(300)
        // The location line follows the answer.
        assertTrue(s.texts().toString(), s.shows("Precise location is on."))
        // The motion permission next; refused, the check is still through.
        s.tapExact("Allow")
        game!!.answer(false)
        s.idle(300)
        if (s.shows("Allow")) { s.tapExact("Allow"); s.idle(300) }
        assertTrue(s.texts().toString(), s.shows("SIGN IN WITH EMAIL"))
    }

    // From here on the tests run in a second Robolectric sandbox (another graphics mode is another sandbox):
    // in one sandbox, the screens of the third and later tests that drive the UI stopped redrawing.
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun b1SignInWithEmailCode() {
        val s = start(null, true)
        s.type(0, "r1b1-typo@test.ru")
        s.idle(300)
        s.tap("GET CODE")
        assertTrue(s.texts().toString(), s.waitFor { s.shows("CODE FROM EMAIL") })
        // CHANGE EMAIL goes back to the address step.
        s.tap("CHANGE EMAIL")
        assertTrue(s.texts().toString(), s.waitFor { s.shows("EMAIL ADDRESS") && !s.shows("CODE FROM EMAIL") })
        s.type(0, "r1b1@test.ru")
        s.idle(300)
        s.tap("GET CODE")
        assertTrue(s.texts().toString(), s.waitFor { s.shows("Code sent to r1b1@test.ru") })
        val code = File(GameServer.dir, "mail/r1b1@test.ru.txt").readText().trim()
        // A wrong code: the server counts the tries down.
        s.type(0, if (code == "000000") "111111" else "000000")
        s.idle(300)
        s.tapExact("SIGN IN")
        assertTrue(s.texts().toString(), s.waitFor { s.shows("Tries left: 4") })
        s.type(0, code)
        s.idle(300)
        s.tapExact("SIGN IN")
        assertTrue(s.texts().toString(), s.waitFor { s.shows("Backpack") })
        val token = prefs().getString("auth.token", null)
        assertEquals("email", GameServer.call("/v1/auth/session", JSONObject(), token).getJSONObject("me").getJSONArray("accounts").getJSONObject(0).getString("provider"))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun b2SignInWithTelegram() {
        val s = start(null, true)
        // Under the e-mail form (320x470 window), every other sign-in method has its place to tap.
        assertTrue(listOf("Or sign in with", "TELEGRAM", "GOOGLE", "YANDEX").all(s::inWindow))
        s.tap("TELEGRAM")
        val opened = s.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertTrue(opened)
        // While the app waits for Telegram, the sign-in screen says so, and counts the time left down.
        assertTrue(s.texts().toString(), s.waitFor { s.shows("CONFIRM IN TELEGRAM") && s.shows("Waiting for confirmation · 4 min") })
        assertTrue(listOf("OPEN AGAIN", "CANCEL").all(s::inWindow))
        s.idle(61_000)
        assertTrue(s.texts().toString(), s.waitFor { s.shows("Waiting for confirmation · 3 min") })
        val url = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data!!
        // The user confirms in Telegram (the stand-in's page); the app's poll picks it up.
        GameServer.call(url.path + "?" + url.query + "&user=r1b2", JSONObject())
        assertTrue(s.texts().toString(), s.waitFor(15_000) { s.shows("Backpack") })
        assertTrue(prefs().getString("auth.token", null) != null)
    }

    /** B4: a saved token the server no longer knows (401 at /v1/auth/session) signs out: the sign-in shows, the token is gone. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun b4DeadSavedTokenSignsOut() {
        // The 401 comes after the game has drawn (as on a slow host): the app's calls on Dispatchers.IO (64 threads) wait till then.
        val held = java.util.concurrent.CountDownLatch(1)
        val s = Game(null) { prefs().edit().putString("auth.token", "r1b4-dead").commit()
            repeat(64) { kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) { held.await() } } }.also { game = it }.screen
        held.countDown()
        assertTrue(s.texts().toString(), s.waitFor(15_000) { s.shows("SIGN IN WITH EMAIL") })
        assertEquals(null, prefs().getString("auth.token", null))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun b4SessionCheckedOnStart() {
        val s = start("r1b4@test.ru", true)
        val me = GameServer.call("/v1/auth/session", JSONObject(), prefs().getString("auth.token", null)).getJSONObject("me")
        assertTrue(s.waitFor { activity.viewModel.player?.id == me.getInt("id") && activity.viewModel.sessionReady })
        assertTrue(app.ui2.ApiClient.nonce.isNotEmpty())
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun k2FailsOverToTheNextApiDomain() {
        val live = GameServer.start()
        val dead = "https://localhost:" + java.net.ServerSocket(0).use { it.localPort }
        val ver = (System.currentTimeMillis() / 1000).toInt() + 1_000_000
        fun list(v: Int, vararg api: String) = JSONObject().put("ver", v)
            .put("api", org.json.JSONArray(api.mapIndexed { i, u -> JSONObject().put("url", u).put("prio", i) }))
            .put("tiles", org.json.JSONArray().put(JSONObject().put("url", "$live/tiles").put("prio", 0)))
        // A list that names only the dead domain moves the app there; the next names the live one after it.
        app.ui2.EndpointRegistry.applyEndpoints(list(ver, dead))
        app.ui2.EndpointRegistry.applyEndpoints(list(ver + 1, dead, live))
        assertEquals(dead, app.ui2.EndpointRegistry.apiUrl)
        val s = start("r1k2@test.ru", true)
        assertTrue(s.texts().toString(), s.waitFor { activity.viewModel.player != null })
        assertEquals(live, app.ui2.EndpointRegistry.apiUrl)
    }
}
