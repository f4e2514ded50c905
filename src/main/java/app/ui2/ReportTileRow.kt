/*
 * Draws a row of three equal-weight, full-height buttons as the body of a composable lambda called
 * with a RowScope, a Dp, the Composer and change flags. Labels are localized. The reports and
 * Telegram buttons change their label and color with count and highlighted. Each click is a
 * remembered StateUpdateAction2 that updates one of the three states passed in.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Warning

class ReportTileRow(
  val count: Int,
  val highlighted: Boolean,
  val problemState: MutableState<*>,
  val reportsState: MutableState<*>,
  val telegramState: MutableState<*>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
    val scope = p1 as androidx.compose.foundation.layout.RowScope
    val haptic = (p2 as Dp).M
    val composer = p3 as Composer
    // Bits 1–2 of flags record whether scope changed and bits 4–5 whether the Dp value changed.
    // The composer is asked only when the caller left those bits at 0.
    var flags = p4 as Int
    if ((flags and 6) == 0) flags = flags or (if (composer.changed(scope)) 4 else 2)
    if ((flags and 0x30) == 0) flags = flags or (if (composer.changed(haptic)) 32 else 16)
    // Drawing is skipped only when the flags match 0x92 and composer.skipping also agrees.
    if ((flags and 0x93) == 0x92 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      val primaryLabel = LocalizedText.localize("СООБЩИТЬ О ПРОБЛЕМЕ", "REPORT A PROBLEM")
      val primaryModifier = scope.a(1f, true).fillMaxHeight()
      val primaryProgress = androidx.compose.material.icons.Icons.Filled.Warning
      val primaryHaptic = haptic.dp
      composer.startReplaceGroup(1533286693)
      // Each click lambda is built once, stored with h0 and reused while the slot no longer holds
      // Composer.Empty.
      var primaryClick = composer.rememberedValue()
      if (primaryClick === Composer.Empty) {
        primaryClick = StateUpdateAction2(24, problemState)
        composer.updateRememberedValue(primaryClick)
      }
      composer.endReplaceGroup()
      // The flag argument moves bits 4–6 of flags to bits 25–27. For example, 0xA2 gives
      // 0x04000000, which becomes 0x34000000 once 0x30000000 is added.
      titledButton(primaryLabel, primaryModifier, primaryProgress, 0L, false, null, primaryHaptic, primaryClick as () -> Unit, composer, ((flags shl 21) and 0x0E000000) or 0x30000000, 248)

      // With count 3, the English label reads MY REPORTS · 3 NEW. A count of 0 or below uses the
      // plain localized title and the normal color.
      val reportsLabel = if (count > 0) {
        if (DeviceInfo2.isEnglish()) "MY REPORTS · $count NEW"
        else "МОИ ОТЗЫВЫ · $count НОВ."
      } else {
        LocalizedText.localize("МОИ ОТЗЫВЫ", "MY REPORTS")
      }
      val reportsModifier = scope.a(1f, true).fillMaxHeight()
      val reportsProgress = androidx.compose.material.icons.Icons.Filled.List
      val reportsIcon = if (count > 0) ThemeColors.currentTheme().highlight else ThemeColors.currentTheme().normal
      val reportsHaptic = haptic.dp
      composer.startReplaceGroup(1533294661)
      var reportsClick = composer.rememberedValue()
      if (reportsClick === Composer.Empty) {
        reportsClick = StateUpdateAction2(25, reportsState)
        composer.updateRememberedValue(reportsClick)
      }
      composer.endReplaceGroup()
      titledButton(reportsLabel, reportsModifier, reportsProgress, reportsIcon, false, null, reportsHaptic, reportsClick as () -> Unit, composer, ((flags shl 21) and 0x0E000000) or 0x30000000, 232)

      // highlighted adds a check mark to the label and switches the icon color from textSecondary
      // to normal.
      val telegramLabel = if (highlighted) "TELEGRAM ✓" else "TELEGRAM"
      val telegramModifier = scope.a(1f, true).fillMaxHeight()
      val telegramProgress = androidx.compose.material.icons.Icons.Filled.Send
      val telegramIcon = if (highlighted) ThemeColors.currentTheme().normal else ThemeColors.currentTheme().textSecondary
      val telegramHaptic = haptic.dp
      composer.startReplaceGroup(1533301577)
      var telegramClick = composer.rememberedValue()
      if (telegramClick === Composer.Empty) {
        telegramClick = StateUpdateAction2(26, telegramState)
        composer.updateRememberedValue(telegramClick)
      }
      composer.endReplaceGroup()
      titledButton(telegramLabel, telegramModifier, telegramProgress, telegramIcon, false, null, telegramHaptic, telegramClick as () -> Unit, composer, ((flags shl 21) and 0x0E000000) or 0x30000000, 232)
    }
    return Unit
  }
}
