/*
 * One function object whose behaviour is chosen by the kind number fixed at construction, so a
 * single class serves as many different lambdas. These include semantics setters for accessibility
 * text, draw callbacks, a frame-time recorder, an offset provider, a logger and an address
 * formatter. Each branch casts its argument to the type that branch expects, so passing the wrong
 * type for a kind throws ClassCastException. Branches that only cast return Unit and do nothing
 * else.
 */
package app.ui2

import android.net.LinkAddress
import android.util.Log
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.stateDescription

class SemanticsCallbacks(@JvmField val kind: Int) : (Any?) -> Any? {
  override fun invoke(arg: Any?): Any? {
    return when (kind) {
      // Kinds 0, 2, 3, 4 and 24 set contentDescription to what LocalizedText.localize returns for
      // their pair of texts; kinds 12 and 13 set stateDescription the same way.
      0 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = LocalizedText.localize(
            "\u041a\u0430\u0440\u0442\u0430: \u043c\u0435\u0441\u0442\u043e \u0437\u0430\u044f\u0432\u043a\u0438, \u043a\u0440\u0443\u0433 \u043c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0433\u043e \u0440\u0430\u0441\u0441\u0442\u043e\u044f\u043d\u0438\u044f \u0438 \u0441\u043e\u0441\u0435\u0434\u043d\u0438\u0435 \u0442\u043e\u0447\u043a\u0438",
            "Map: submission location, minimum-distance circle and nearby spots",
          )
        Unit
      }
      // This branch, like kinds 7, 15 to 17, 20, 25 to 28 and the else branch, only checks that
      // arg is a SemanticsPropertyReceiver and sets no property.
      1 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      2 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = LocalizedText.localize(
            "\u0416\u0430\u043b\u043e\u0431\u0430 \u0434\u0430\u0432\u043d\u043e \u0436\u0434\u0451\u0442 \u0440\u0435\u0448\u0435\u043d\u0438\u044f",
            "This report has been waiting a while",
          )
        Unit
      }
      3 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = LocalizedText.localize(
            "\u0421\u0445\u0435\u043c\u0430 \u043c\u0430\u0440\u0448\u0440\u0443\u0442\u0430: \u0442\u043e\u0447\u043a\u0438 \u0448\u0430\u0433\u043e\u0432",
            "Route map: spots for each step",
          )
        Unit
      }
      4 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = LocalizedText.localize(
            "\u0421\u0445\u0435\u043c\u0430 \u043c\u0435\u0441\u0442\u0430 \u0442\u043e\u0447\u043a\u0438. \u041d\u0430\u0436\u0430\u0442\u0438\u0435 \u0441\u0442\u0430\u0432\u0438\u0442 \u0442\u043e\u0447\u043a\u0443 \u043d\u0430 \u043d\u043e\u0432\u043e\u0435 \u043c\u0435\u0441\u0442\u043e",
            "Spot location map. Press to move the spot there",
          )
        Unit
      }
      // Negation comes first and the division truncates toward zero: 7 gives -7 / 3 = -2, and -5
      // gives 5 / 3 = 1.
      5 -> -(arg as Int) / 3
      6 -> -(arg as Int) / 3
      7 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      8 -> arg as Int
      // Yields the host address text of the link's address, or an empty string when hostAddress is
      // null.
      9 -> (arg as LinkAddress).address.hostAddress ?: ""
      10 -> {
        val scope = arg as DrawScope
        // The halo is 2.2 times scope.density.
        drawHalo(scope, ThemeColors.currentTheme().highlight, scope.density * 2.2f)
        Unit
      }
      11 -> {
        val scope = arg as DrawScope
        // drawCircle's default radius and center give a circle filling the smaller side of the
        // draw area, centred in it, in the theme's fill color.
        scope.drawCircle(ThemeColors.currentTheme().fill)
        Unit
      }
      12 -> {
        (arg as SemanticsPropertyReceiver).stateDescription = LocalizedText.localize(
            "\u041e\u0442\u043a\u0440\u043e\u0435\u0442 \u00ab\u041c\u043e\u0438 \u0437\u0430\u044f\u0432\u043a\u0438\u00bb",
            "Opens My submissions",
          )
        Unit
      }
      13 -> {
        (arg as SemanticsPropertyReceiver).stateDescription = LocalizedText.localize(
            "\u041e\u0442\u043a\u0440\u043e\u0435\u0442 \u043a\u0430\u0440\u0442\u043e\u0447\u043a\u0443 \u0442\u043e\u0447\u043a\u0438",
            "Opens the spot card",
          )
        Unit
      }
      14 -> {
        (arg as SemanticsPropertyReceiver).heading()
        Unit
      }
      15 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      16 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      17 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      18 -> {
        val frameTime = arg as Long
        val session = FrameStats.current
        // Records frame intervals (in seconds) while a map session is active
        if (session != null && session.tag.startsWith("map:", false)) {
          val last = session.lastFrameNanos
          val samples = session.intervals
          // A lastFrameNanos of 0 means no earlier frame, so the first frame only stores its
          // timestamp. Gaps of 0.25 s or more are not recorded. Example: frames at 1000000000 and
          // 1016666667 ns add 0.016666667 s.
          if (last > 0L) {
            val seconds = (frameTime - last) / 1E09
            if (seconds < 0.25) {
              samples.add(seconds)
            }
          }
          // The check runs after the add, so the list holds at most the newest 3000 samples; at
          // 3001, the oldest is cleared from the front.
          if (samples.size > 3000) {
            samples.subList(0, samples.size - 3000).clear()
          }
          // Stored even when the interval was rejected, so the next interval is measured from this
          // frame.
          session.lastFrameNanos = frameTime
        }
        Unit
      }
      19 -> {
        // The Density is unused; y is the value of SheetOffset.state.h() rounded to the nearest
        // whole pixel, and x stays 0.
        arg as Density
        IntOffset(0, SheetOffset.state.h().roundToInt())
      }
      20 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      21 -> {
        arg as Array<String>
        Unit
      }
      22 -> {
        Log.i("Degress", "bg ".plus(arg as String))
        Unit
      }
      23 -> {
        arg as LatLon
        Unit
      }
      24 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = LocalizedText.localize(
            "\u041a\u0430\u0440\u0442\u0430 \u043c\u0435\u0441\u0442\u0430 \u0442\u043e\u0447\u043a\u0438: \u043c\u0435\u0442\u043a\u0443 \u043c\u043e\u0436\u043d\u043e \u043f\u0435\u0440\u0435\u0442\u0430\u0449\u0438\u0442\u044c \u0432 \u043f\u0440\u0435\u0434\u0435\u043b\u0430\u0445 \u043a\u0440\u0443\u0433\u0430",
            "Spot location map: drag the pin anywhere inside the circle",
          )
        Unit
      }
      25 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      26 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      27 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      28 -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
      else -> {
        arg as SemanticsPropertyReceiver
        Unit
      }
    }
  }
}
