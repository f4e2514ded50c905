/*
 * Bundles many one-argument handlers into a single Function1 chosen by kind, and each branch casts
 * its argument to the type it expects. The branches format bytes as hex, test JSON objects,
 * strings and ints, build account labels, and set semantics. Others draw outlines and arrows, or
 * store the haptics and theme choices both in memory and in preferences. Several branches only
 * cast the argument and return Unit.
 */
package app.ui.handlers

import android.graphics.DashPathEffect
import app.ui2.Account
import app.ui2.AppContext
import app.ui2.FeedEvent
import app.ui2.GameScreens2
import app.ui2.HapticEffect
import app.ui2.HapticLevel
import app.ui2.HapticStep
import app.ui2.Haptics
import app.ui2.JsonUtils
import app.ui2.LinkInfo
import app.ui2.LocalizedText
import app.ui2.Strings
import app.ui2.ThemeColors
import app.ui2.ThemeState
import app.ui2.UiTheme
import java.util.Locale
import org.json.JSONObject
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.coroutines.CoroutineContext
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading

class ActionHandler(val kind: Int) : Function1<Any?, Any?> {
  override fun invoke(it: Any?): Any? =
    when (kind) {
      // nextInt gives 0 to 2147418111, so the result lies in 65536..2147483647.
      0 -> kotlin.random.Random.nextInt(2147418112) + 65536
      1 -> it == null
      2 -> {
        val element = it as CoroutineContext.Element?
        if (element is kotlinx.coroutines.CoroutineDispatcher) element else null
      }
      // A Byte is formatted as its unsigned value in two lowercase hex digits: -1 gives "ff" and
      // 10 gives "0a".
      3 -> String.format("%02x", (it as Byte))
      4 -> {
        it as Float
        Unit
      }
      // Same as kind 3, but with the formatting locale fixed to Locale.ROOT.
      5 -> String.format(Locale.ROOT, "%02x", (it as Byte))
      6 -> {
        it as String?
        Unit
      }
      7 -> {
        val js = it as JSONObject
        // Any result other than exactly "pending", null included, gives true.
        JsonUtils.optStringOrNull("status", js) != "pending"
      }
      8 -> {
        it as JSONObject
        true
      }
      9 -> String.format("%02x", (it as Byte))
      10 -> {
        val account = it as Account
        val name = Strings.serviceName(account.provider)
        // A display equal to the service name, ignoring case, gives just the name. Otherwise the
        // two are joined and trimmed, so an empty display still gives the bare name.
        if (account.display.equals(name, ignoreCase = true)) Strings.serviceName(account.provider)
        else (Strings.serviceName(account.provider) + " " + account.display).trim().toString()
      }
      11 -> {
        it as SemanticsPropertyReceiver
        Unit
      }
      12 -> {
        val p = it as SemanticsPropertyReceiver
        p.heading()
        Unit
      }
      13 -> {
        val a = it as Account
        Strings.serviceName(a.provider)
      }
      14 -> {
        val level = it as HapticLevel
        Haptics.level.value = level
        // The in-memory level is set first, so if the preference write inside runCatching fails,
        // the new level still stays active.
        runCatching { AppContext.prefs().edit().putString("haptics_level", level.key).apply() }
        if (level != HapticLevel.OFF) {
          // short preview of the newly chosen level
          Haptics.play(HapticEffect.GLYPH, listOf(HapticStep(0.0, 0.6, 0.6)), null)
        }
        Unit
      }
      15 -> {
        val theme = it as UiTheme
        ThemeState.current.value = theme
        runCatching { AppContext.prefs().edit().putString("ui_theme", theme.key).apply() }
        Unit
      }
      16 -> String.format("%02x", (it as Byte))
      17 -> {
        it as SemanticsPropertyReceiver
        Unit
      }
      18 -> {
        val d = it as DrawScope
        val color = ThemeColors.currentTheme().primary.copy(alpha = 0.6f)
        val strokePx = with(d) { 1.dp.toPx() }
        // DashPathEffect alternates on and off lengths, here with(d) { 4.dp.toPx() } on and with(d) { 3.dp.toPx() } off, starting
        // with a dash at phase 0.
        val dash = DashPathEffect(floatArrayOf(with(d) { 4.dp.toPx() }, with(d) { 3.dp.toPx() }), 0f)
        d.drawRect(color, style = Stroke(strokePx, pathEffect = dash.toComposePathEffect()))
        Unit
      }
      19 -> {
        it as SemanticsPropertyReceiver
        Unit
      }
      20 -> {
        val t = it as DrawScope
        // The stroke is 2 pixels per density unit, that is, 2dp.
        GameScreens2.drawRoundArrow(t, ThemeColors.currentTheme().primary, t.density * 2f)
        Unit
      }
      21 -> {
        val n = it as String?
        n != "nonce"
      }
      22 -> {
        val e = it as FeedEvent
        (e.ts) ?: 0.0
      }
      23 -> {
        val g = it as FeedEvent
        g.id
      }
      24 -> {
        val ii = it as Int
        (ii >= 4 && ii % 2 == 0)
      }
      25 -> {
        val cv = it as Int
        (cv >= 2 && cv % 2 == 0)
      }
      26 -> {
        val q = it as SemanticsPropertyReceiver
        q.heading()
        Unit
      }
      27 -> {
        val m = it as SemanticsPropertyReceiver
        m.contentDescription = LocalizedText.localize("Мало Эха", "Low Echo")
        Unit
      }
      28 -> {
        val r = it as LinkInfo
        r.code
      }
      else -> {
        val gv = it as SemanticsPropertyReceiver
        gv.heading()
        Unit
      }
    }
}
