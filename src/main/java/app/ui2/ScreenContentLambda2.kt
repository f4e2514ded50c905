/*
 * A composable body, called by Compose as (Composer, Int), that picks one of eleven layouts from
 * the kind code and casts payload to the type that layout needs. Kind 0 runs a composable stored
 * in a RequestQueue. Kinds 1–9 draw localized labels, a counter chip, a pile row, a photo, a
 * medal, mission cards or the whole game content. Any other kind draws the turn row. A payload
 * whose type does not match its kind throws ClassCastException when it is cast.
 */
package app.ui2

import androidx.compose.runtime.Composable
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.lanbeto.app.MainActivity
import app.ui2.ProfileScreenCalls as ProfileScreens
import androidx.compose.runtime.MutableIntState

class ScreenContentLambda2(
  private val kind: Int,
  private val payload: Any,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // When the low bits of changed equal 2, no input changed, so if the composer may skip, the
    // previous output is kept.
    if ((changed and 3) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    // The branch is built as a composable lambda and only runs at the call below, with the same
    // composer.
    val content: @Composable () -> Unit = {
    when (kind) {
      // The queue's state value holds a composable function, so whatever it currently stores is
      // what gets drawn.
      0 -> ((payload as RequestQueue).state.value as (Composer, Int) -> Unit).invoke(composer, 0)
      1 -> {
        val dict = payload as DictShape
        Theme.styledText(
          text = dict.name,
          size = 12,
          color = ThemeColors.currentTheme().brown,
          bold = true,
          maxLines = 2,
          textAlign = TextAlign.Center,
        )
      }
      2 -> {
        // The label shows shorten(16) of the pack's sha256 followed by an ellipsis, in Russian or
        // English.
        val fingerprint = (payload as UserPack).sha256.shorten(16)
        val fingerprintLabel = "fingerprint $fingerprint…"
        val otpechatok = "отпечаток $fingerprint…"
        Theme.styledText(
          text = LocalizedText.localize(ru = otpechatok, en = fingerprintLabel),
          size = 9,
          color = ThemeColors.currentTheme().textSecondary,
        )
      }
      3 -> {
        // Reading intValue during composition makes the chip recompose whenever the counter
        // changes.
        val value = payload as MutableIntState
        // A minimum height of 36 dp with 18 dp corners makes the chip a full pill at its minimum
        // height.
        Box(
          modifier = Modifier
            .heightIn(min = 36.dp)
            .shadow(elevation = 6.dp, shape = RoundedCornerShape(18.dp))
            .background(ThemeColors.currentTheme().chip, RoundedCornerShape(18.dp))
            .padding(horizontal = 14.dp),
          contentAlignment = Alignment.Center,
        ) {
          Theme.styledText(
            text = Messages.formatValue(value.intValue),
            size = 11,
            color = ThemeColors.currentTheme().chipText,
            bold = true,
            maxLines = 1,
          )
        }
      }
      4 -> {
        val activity = payload as MainActivity
        // Draws the complete game screen from the activity's view model.
        GameScreens.GameContent(activity.viewModel, activity)
      }
      5 -> {
        val entry = payload as Pile
        Row(
          modifier = Modifier,
          horizontalArrangement = Arrangement.spacedBy(10.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          ObjectImage(entry)
          Theme.styledText(
            text = Messages.pileLabel(entry),
            size = 11,
            color = ThemeColors.currentTheme().brown,
            bold = true,
            maxLines = 2,
          )
        }
      }
      6 -> {
        val title = LocalizedText.localize(
          ru = "СЛЕДУЮЩАЯ",
          en = "NEXT",
        )
        // Shows the next mission point's name under a localized "NEXT" title in the chip colour.
        val payloadNext = payload as MissionPoint
        GameScreens.showLabeledText(
          title = title,
          text = payloadNext.name,
          color = ThemeColors.currentTheme().chip,
          bold = true,
        )
      }
      7 -> GameScreens2.infoCard(payload as MissionCard)
      8 -> {
        val bitmap = payload as Bitmap
        // Crop fills the whole box and trims the edges instead of leaving empty bands.
        Image(
          bitmap = bitmap.asImageBitmap(),
          contentDescription = LocalizedText.localize(
            ru = "Фото заявки. Открыть на весь экран",
            en = "Submission photo. Open full screen",
          ),
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.Crop,
        )
      }
      9 -> ProfileScreens.renderMedal(payload as MedalInfo)
      else -> {
        // Every kind outside 0–9 lands here, so its payload must be a TurnState.
        val turn = payload as TurnState
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(10.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          TurnStateRow(turn, 40)
          Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
          ) {
            val orbit = turn.number
            val step = turn.step
            val steps = turn.steps
            // For example, number 3, step 2 and steps 5 give "TURN 3 · 2 of 5".
            val turnLabel = "ОБОРОТ $orbit · $step из $steps"
            val turnLabelEn = "TURN $orbit · $step of $steps"
            Theme.styledText(
              text = LocalizedText.localize(ru = turnLabel, en = turnLabelEn),
              size = 14,
              color = ThemeColors.currentTheme().brown,
              bold = true,
              maxLines = 1,
            )
            // The streak suffix appears only when StreakTracker.current() is non-null. For
            // example, a streak of 4 adds " · streak 4".
            val streak = StreakTracker.current()?.streak
            val turnInLabel = LocalizedText.localize(
              ru = "до нового оборота ${Messages.formatRemaining(turn.remaining())}",
              en = "next turn in ${Messages.formatRemaining(turn.remaining())}",
            )
            val streakSuffix = if (streak != null) {
              LocalizedText.localize(ru = " · серия $streak", en = " · streak $streak")
            } else {
              ""
            }
            Theme.styledText(
              text = turnInLabel + streakSuffix,
              size = 12,
              color = ThemeColors.currentTheme().textSecondary,
              maxLines = 2,
            )
          }
          // A trailing chevron at the row's end.
          Theme.styledText(
            text = "›",
            size = 14,
            color = ThemeColors.currentTheme().textSecondary,
            bold = true,
          )
        }
      }
    }
    }
    // Runs the selected branch with a changed mask of 0.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
  }
}
