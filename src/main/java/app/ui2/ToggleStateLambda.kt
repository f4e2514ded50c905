/*
 * Packs many small Compose callbacks into one function class: kind picks the behaviour that invoke
 * runs, and enabled is the one flag it reads. The argument is untyped and cast for each kind, so
 * every kind must get the receiver it expects (semantics receiver, ContentDrawScope, DrawScope or
 * DisposableEffectScope), or the cast throws. Kind 5 returns the DisposableEffectResult from
 * onDispose; the other kinds return Unit. Codes without a branch fall back to setting selected.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

// Общая лямбда с одним захваченным флагом; kind выбирает вариант.
class ToggleStateLambda(
  val kind: Int,
  val enabled: Boolean,
) : (Any?)->Any? {
  override fun invoke(p: Any?): Any? = when (kind) {
    0 -> { (p as SemanticsPropertyReceiver).selected = enabled; Unit }

    1 -> { (p as SemanticsPropertyReceiver).stateDescription = when {
      enabled -> LocalizedText.localize("включено", "on")
      else    -> LocalizedText.localize("выключено", "off")
    }; Unit }

    2 -> { (p as SemanticsPropertyReceiver).selected = enabled; Unit }

    // Линия сверху поверх содержимого; при enabled ещё линии слева и справа.
    3 -> { val scope = p as ContentDrawScope
      // Content is drawn first so the lines paint on top of it.
      scope.drawContent()
      val lineColor = ThemeColors.currentTheme().waterFade.copy(alpha = 0.35f)
      val sw = with(scope) { 1.dp.toPx() }
      scope.drawLine(lineColor, Offset(0f, 0f), Offset(scope.size.width, 0f), sw)
      if (enabled) {
        // Strokes are centred on their path, so a half-width inset keeps the side lines inside the
        // bounds: 1 dp at density 3 gives sw 3 px and an inset of 1.5.
        val half = sw / 2
        scope.drawLine(lineColor, Offset(half, 0f), Offset(half, scope.size.height), sw)
        scope.drawLine(
          lineColor,
          Offset(scope.size.width - half, 0f),
          Offset(scope.size.width - half, scope.size.height),
          sw,
        )
      }
      Unit
    }
    4 -> { (p as SemanticsPropertyReceiver).selected = enabled; Unit }

    // Однократная подписка на датчик вектора поворота.
    5 -> {
      val scope = p as DisposableEffectScope
      // The shared CompassSensor.enabled flag limits registration to the first enabling call, and
      // it is set before the registration is posted.
      if (enabled && !CompassSensor.enabled) {
        val mgr = AppContext.get().getSystemService(Context.SENSOR_SERVICE) as? android.hardware.SensorManager
        val accel = mgr?.getDefaultSensor(android.hardware.Sensor.TYPE_ROTATION_VECTOR)
        if (mgr != null && accel != null) {
          CompassSensor.enabled = true
          // Registration is posted to the main thread through MainThread.runOnMain.
          MainThread.runOnMain { mgr.registerListener(CompassSensor, accel, 1) }
        }
      }
      scope.onDispose { }
    }
    6 -> { (p as SemanticsPropertyReceiver).selected = enabled; Unit }
    7 -> { (p as SemanticsPropertyReceiver).selected = enabled; Unit }
    8 -> { (p as SemanticsPropertyReceiver).selected = enabled; Unit }
    9 -> { (p as SemanticsPropertyReceiver).selected = enabled; Unit }
    // Пунктирная скруглённая рамка; при enabled она бледнее.
    10 -> { val d = p as DrawScope
      // Enabled gives the fainter border (alpha 0.15 rather than 0.25).
      val border = ThemeColors.currentTheme().stroke.copy(alpha = if (enabled) 0.15f else 0.25f)
      val radius = with(d) { 4.dp.toPx() }
      val strokeWidth = with(d) { 1.dp.toPx() }
      val dash = with(d) { 3.dp.toPx() }
      d.drawRoundRect(
        border,
        cornerRadius = CornerRadius(radius, radius),
        style = Stroke(width = strokeWidth, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash), 0f)),
      )
      Unit
    }
    // When the flag is false, kinds 11 and 12 leave the receiver untouched instead of clearing the
    // description.
    11 -> { if (enabled) (p as SemanticsPropertyReceiver).stateDescription = LocalizedText.localize("получена", "earned"); Unit }
    12 -> {
      if (enabled) (p as SemanticsPropertyReceiver).stateDescription = LocalizedText.localize(
        "Эха мало — можно зарядиться батарейкой",
        "Low Echo — use a battery to top up",
      )
      Unit
    }
    else -> { (p as SemanticsPropertyReceiver).selected = enabled; Unit }
  }
}
