package ru.lanbeto.app

import android.Manifest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The account jobs B3, B5, B6, B7, B8, each from the program's start against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private lateinit var game: Game
    private val activity get() = game.activity
    private val controller get() = game.controller

    /** Each test's game ends with it (its view model's work stops), so the next one starts clean. */
    @After
    fun finish() { if (::game.isInitialized) game.end() }

    /**
     * Signs [email] in at the stand-in with a faction (the faction choice is another job's), starts the game; the
     * player's token.
     */
    private fun start(email: String?): Pair<Screen, String> {
        org.robolectric.shadows.ShadowLog.stream = System.out
        game = Game(email) { if (email != null) GameServer.call("/v1/me/faction", JSONObject().put("faction", "res"), it) }
        return game.screen to game.token
    }

    private fun startGame(email: String): Screen = start(email).first

    /** Runs the main looper in short steps until [cond] holds (the stand-in answers on other threads). */
    private fun Screen.until(what: String, cond: () -> Boolean) {
        repeat(150) {
            if (cond()) return
            Thread.sleep(100)
            idle(50)
        }
        error("no $what on screen: ${texts()}")
    }

    private fun Screen.waitFor(text: String) = until(text) { texts().any { text in it } }

    /** The game bar's Account: the account screen with its settings rows. */
    private fun Screen.openAccount() {
        waitFor("Account")
        tap("Account")
        waitFor("PRIVACY & DOCUMENTS")
    }

    private fun me(token: String): JSONObject = GameServer.call("/v1/auth/session", JSONObject(), token).getJSONObject("me")


    /** The semantics nodes of the Compose roots under [view]. */
    private fun nodesOf(view: View): List<SemanticsNode> {
        fun roots(v: View): List<RootForTest> = when (v) {
            is RootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        val nodes = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { nodes += n; n.children.forEach(::walk) }
        roots(view).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return nodes
    }

    private fun SemanticsNode.has(text: String) = config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text }

    private fun SemanticsNode.click() {
        var n: SemanticsNode? = this
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Taps the text [text] in the dialog shown last (a Compose Dialog has its own window). */
    private fun Screen.tapInDialog(text: String) {
        fun button() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d -> nodesOf(d.window!!.decorView).lastOrNull { it.has(text) } }
        until("a dialog with \"$text\"") { button() != null }
        button()!!.click()
        idle()
    }

    /** Flips the switch on the row labelled [label] (the label itself takes no taps). */
    private fun Screen.tapSwitch(label: String) {
        idle()
        val all = nodesOf(activity.window.decorView)
        all.drop(all.indexOfFirst { it.has(label) } + 1).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.click()
        idle()
    }

    /** After a tap on GOOGLE (YANDEX: [host] oauth.yandex.ru): the sign-in page opens (PKCE), and its redirect with [code] comes back to the app. */
    private fun Screen.googlePage(code: String, host: String = "accounts.google.com") {
        // Credential Manager has no provider here: the sign-in page opens in a Custom Tab.
        until("sign-in page") { shadowOf(activity).peekNextStartedActivity()?.data?.host == host }
        val page = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("S256", page.getQueryParameter("code_challenge_method"))
        val redirect = android.net.Uri.parse(page.getQueryParameter("redirect_uri")).buildUpon()
            .appendQueryParameter("code", code).appendQueryParameter("state", page.getQueryParameter("state")).build()
        controller.newIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, redirect))
    }

    @Test
    fun b3SignInWithGoogle() {
        val (s, _) = start(null)
        s.waitFor("GOOGLE")
        // A token the server refuses (bad_token): the sign-in buttons say so.
        s.tap("GOOGLE")
        s.googlePage("not.a.token")
        s.waitFor("Sign-in failed")
        assertTrue(s.inWindow("Sign-in failed. Try again."))
        s.tap("GOOGLE")
        s.googlePage("r2-b3@gmail.test")
        val prefs = app.getSharedPreferences("degress", Context.MODE_PRIVATE)
        s.until("sign-in") { prefs.getString("auth.token", null) != null }
        val account = me(prefs.getString("auth.token", null)!!).getJSONObject("account")
        assertEquals("google", account.getString("provider"))
        assertEquals("r2-b3@gmail.test", account.getString("display"))
    }

    @Test
    @Config(instrumentedPackages = ["acc.b3"])
    fun b3SignInWithYandex() {
        val (s, _) = start(null)
        s.waitFor("YANDEX")
        s.tap("YANDEX")
        s.googlePage("r2-b3@yandex.test", "oauth.yandex.ru")
        val prefs = app.getSharedPreferences("degress", Context.MODE_PRIVATE)
        s.until("sign-in") { prefs.getString("auth.token", null) != null }
        assertEquals("yandex", me(prefs.getString("auth.token", null)!!).getJSONObject("account").getString("provider"))
    }

    // b5, b7, b8 each get a sandbox of their own (another graphics mode, another instrumentation set): in a sandbox
    // that already ran a signed-in game, the next one's Compose frames stop after the first composition ("Loading…").
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun b5SignOut() {
        val (s, token) = start("r2-b5@test.ru")
        s.openAccount()
        s.tap("SIGN OUT")
        s.tapInDialog("SIGN OUT")
        s.until("sign-out") { app.getSharedPreferences("degress", Context.MODE_PRIVATE).getString("auth.token", null) == null }
        assertTrue(GameServer.call("/v1/auth/session", JSONObject(), token).has("error"))
    }

    @Test
    @Config(instrumentedPackages = ["acc.b5"])
    fun b5LinkAndUnlink() {
        val s = startGame("acc-b5@test.ru")
        GameServer.call("/v1/auth/google", JSONObject().put("token", "acc-b5-other@gmail.test"))
        s.openAccount()
        s.tap("SIGN-IN & ACCOUNTS")
        s.waitFor("LINK ANOTHER")
        // A Google account another player has (409 linked_elsewhere): the buttons say so.
        s.tapExact("GOOGLE")
        s.googlePage("acc-b5-other@gmail.test")
        s.waitFor("Sign-in failed")
        s.tapExact("GOOGLE")
        s.googlePage("acc-b5@gmail.test")
        s.waitFor("acc-b5@gmail.test")
        s.tap("UNLINK")
        s.tapInDialog("UNLINK")
        s.waitFor("Unlinked: E-mail")
        assertEquals("google", me(game.token).getJSONObject("account").getString("provider"))
        // LINK ANOTHER → TELEGRAM links the confirmed Telegram account to this same player.
        s.tapExact("TELEGRAM")
        s.until("Telegram's page") { shadowOf(app).peekNextStartedActivity() != null }
        val tg = shadowOf(app).nextStartedActivity.data!!
        GameServer.call(tg.path + "?" + tg.query + "&user=acc-b5", JSONObject())
        s.until("Telegram linked") { me(game.token).getBoolean("telegram_linked") }
        s.until("the same player") { activity.viewModel.player?.id == me(game.token).getInt("id") && "CONFIRM IN TELEGRAM" !in s.texts() }
    }

    @Test
    fun b6AccountScreenAndDeviceSettings() {
        val (s, _) = start("r2-b6@test.ru")
        s.openAccount()
        assertTrue(s.texts().toString(), s.texts().any { it.startsWith("VERSION 0.8") })
        s.tap("PHONE")
        s.waitFor("Battery saver")
        assertTrue(s.texts().toString(), s.texts().containsAll(listOf("VIBRATION", "THEME", "CACHE")))
        s.tapSwitch("Battery saver")
        s.tap("BACK")
        s.waitFor("battery saver")
        assertTrue(app.getSharedPreferences("degress", Context.MODE_PRIVATE).getBoolean("battery_saver", false))
        // The system back does as BACK on a section (MY SUBMISSIONS) and as ✕ on the account, not leaving the app.
        s.tap("MY SUBMISSIONS"); s.waitFor("My submissions"); game.activity.onBackPressedDispatcher.onBackPressed(); s.waitFor("PRIVACY & DOCUMENTS")
        game.activity.onBackPressedDispatcher.onBackPressed(); s.until("the map") { "PRIVACY & DOCUMENTS" !in s.texts() && !game.activity.isFinishing }
    }

    @Test
    @Config(instrumentedPackages = ["r2.b7"])
    fun b7NotificationSettings() {
        val (s, token) = start("r2-b7@test.ru")
        s.openAccount()
        s.tap("NOTIFICATIONS")
        s.waitFor("PUSH NOTIFICATIONS")
        s.tapSwitch("PUSH NOTIFICATIONS")
        s.until("push saved") { me(token).getJSONObject("settings").optJSONObject("notify")?.has("push") == true }
        s.tapSwitch("QUIET HOURS")
        s.waitFor("FROM")
        val notify = me(token).getJSONObject("settings").getJSONObject("notify")
        assertFalse(notify.getBoolean("push"))
        assertEquals(23, notify.getInt("quiet_from"))
        assertEquals(8, notify.getInt("quiet_to"))
    }

    /** The prompt over the map stays until answered, asks for POST_NOTIFICATIONS (ALLOW) once, then goes. */
    @Test
    @Config(instrumentedPackages = ["acc.b7"])
    fun b7NotificationPrompt() {
        val s = startGame("acc-b7@test.ru")
        game.waitFor { "ALLOW" in it }
        // The first GPS fix shows the map's hint over it: the prompt stays.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(android.location.Location("gps").apply {
            latitude = 55.75; longitude = 37.62; accuracy = 5f; time = System.currentTimeMillis()
        })
        game.waitFor { t -> t.any { it.startsWith("Two fingers") } }
        repeat(20) { Thread.sleep(100); s.idle(100); game.draw() }
        assertTrue(s.texts().toString(), "ALLOW" in s.texts())
        s.tap("ALLOW")
        // The player allows it in the system's dialog.
        assertTrue(game.answer(true).contains(Manifest.permission.POST_NOTIFICATIONS))
        s.until("consent") { app.getSharedPreferences("degress", Context.MODE_PRIVATE).getBoolean("push_consent", false) }
        game.waitFor { "ALLOW" !in it }
    }

    @Test
    @Config(instrumentedPackages = ["r2.b8"])
    fun b8ConsentExportDeleteAndCancel() {
        val (s, token) = start("r2-b8@test.ru")
        s.openAccount()
        s.tap("PRIVACY & DOCUMENTS")
        s.waitFor("I ACCEPT")
        s.tap("I ACCEPT")
        s.until("consent") { !me(token).getJSONObject("legal").isNull("accepted") }
        s.tap("DOWNLOAD MY DATA")
        s.waitFor("Saved: ")
        val export = File(app.cacheDir, "export/" + s.texts().first { it.startsWith("Saved: ") }.removePrefix("Saved: "))
        assertTrue(export.path, export.exists())
        assertEquals(me(token).getInt("id"), JSONObject(export.readText()).getJSONObject("me").getInt("id"))
        s.tap("DELETE ACCOUNT")
        s.waitFor("CANCEL DELETION")
        assertTrue(me(token).optDouble("delete_at", 0.0) > 0)
        s.tap("CANCEL DELETION")
        s.waitFor("DELETE ACCOUNT")
        assertEquals(0.0, me(token).optDouble("delete_at", 0.0), 0.0)
    }
}
