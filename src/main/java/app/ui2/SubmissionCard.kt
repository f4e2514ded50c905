/*
 * Draws one notice as a bordered card. The card has an optional accent strip, an icon picked from
 * the notice, a title with an optional count badge, a subtitle, an age or date line with a link
 * label, and an optional account-switch button. All colours come from the current theme, and the
 * highlighted flag changes both the border and the strip. The only state it writes is
 * showAccountSwitcher, which the button sets to true. The button is disabled while the view
 * model's isBusy value is true.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowOutward
import androidx.compose.material.icons.filled.Ballot
import androidx.compose.material.icons.filled.CallMerge
import androidx.compose.material.icons.filled.ChangeHistory
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.PriorityHigh
import androidx.compose.material.icons.filled.Summarize
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.SwitchAccount
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * When highlighted is true, the border takes the primary colour instead of the secondary text
 * colour, and a 2dp strip is added on the left. If both isMine and spotId are given, only the
 * submissions label is shown.
 */
@Composable
private fun SubmissionCard(submission: Notice,
                           accentColor: Color,
                           showSwitchAccount: Boolean,
                           viewModel: GameViewModel,
                           isMine: Boolean,
                           spotId: Int?,
                           showAccountSwitcher: MutableState<Boolean>,
                           highlighted: Boolean = false,
) {
    val t = ThemeColors.currentTheme()
    // height(IntrinsicSize.Min) sizes the row to its content, so the strip's fillMaxHeight matches
    // the card's text height instead of filling all available height.
    Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .background(color = t.highlight, shape = RectangleShape)
                .border(
                    width = 1.dp,
                    color = if (highlighted) t.primary else t.textSecondary,
                    shape = RectangleShape
                )
    ) {
        // accent strip along the left edge of a highlighted card
        if (highlighted) {
            Box(
                    modifier = Modifier
                        .width(2.dp)
                        .fillMaxHeight()
                        .background(color = t.primary, shape = RectangleShape)
                )
        }

        // weight(1f) gives this inner row all the width left after the optional strip, so the
        // content stays the same width whether or not the card is highlighted.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Box(
                modifier = Modifier.size(24.dp),
                contentAlignment = Alignment.Center
            ) {
                // isPhotoSub is checked before kind, so a photo notice shows the camera icon even
                // if its kind is "sub". Any kind not listed, including an empty one, falls back to
                // the bell icon.
                val icon = when {
                    submission.isPhotoSub -> Icons.Outlined.PhotoCamera
                    else -> when (submission.kind) {
                        "sub" -> Icons.Filled.Ballot
                        "sub_sent" -> Icons.Filled.OpenInNew
                        "sub_failed" -> Icons.Filled.PriorityHigh
                        "photo_sent" -> Icons.Outlined.PhotoCamera
                        "photo_failed" -> Icons.Filled.PriorityHigh
                        "test" -> Icons.Filled.Verified
                        "merged" -> Icons.Filled.CallMerge
                        "digest" -> Icons.Filled.Summarize
                        "links_fields" -> Icons.Filled.ChangeHistory
                        "attack" -> Icons.Filled.ArrowOutward
                        else -> Icons.Filled.Notifications
                    }
                }
                TintedIcon(icon, accentColor, 18.dp)
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // isBlank also catches titles made only of whitespace, and these are replaced
                    // by the localized fallback word.
                    var title = submission.title
                    if (title.isBlank()) {
                        title = LocalizedText.localize("Событие", "Event")
                    }
                    // The title takes weight(1f), which pushes the count badge to the right end of
                    // the row.
                    Theme.styledText(title, 12, t.text, true, Modifier.weight(1f))
                    val count = submission.count
                    // The badge appears only for counts above one. A count of 3 shows "×3", while
                    // 0 or 1 shows nothing.
                    if (count > 1) {
                        Theme.styledText(
                            "×$count",
                            11,
                            accentColor,
                            true,
                            Modifier
                                .border(1.dp, accentColor, RectangleShape)
                                .padding(horizontal = 5.dp, vertical = 2.dp),
                            1
                        )
                    }
                }

                // The subtitle is skipped when it is blank, and it is drawn in the text colour at
                // 82% opacity so it reads as secondary to the title.
                if (!submission.subtitle.isBlank()) {
                    Theme.styledText(submission.subtitle, 11, t.text.copy(alpha = 0.82f))
                }

                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    val createdAt = submission.createdAt
                    if (createdAt != null) {
                        // createdAt is in epoch seconds; recent events show a relative age
                        val seconds = createdAt.toDouble()
                        // A timestamp in the future would give a negative age, so the value is
                        // clamped to 0. toLong drops any fractional seconds.
                        val elapsed = maxOf(0L, System.currentTimeMillis() / 1000 - seconds.toLong())
                        // Units are chosen by threshold and cut down by integer division. For
                        // example, 150 s gives "2 min ago", 7200 s gives "2 h ago", and anything
                        // from 86400 s up is shown as a formatted date.
                        val label = if (elapsed < 60L) {
                            if (AppLocale.isEnglish()) "$elapsed s ago" else "$elapsed с назад"
                        } else if (elapsed < 3600L) {
                            if (AppLocale.isEnglish()) "${elapsed / 60} min ago" else "${elapsed / 60} мин назад"
                        } else if (elapsed < 86400L) {
                            if (AppLocale.isEnglish()) "${elapsed / 3600} h ago" else "${elapsed / 3600} ч назад"
                        } else {
                            Strings.formatDate(seconds)
                        }
                        Theme.styledText(label, 12, t.textSecondary)
                    }
                    // This is only a text label, and isMine takes precedence over spotId.
                    if (isMine) {
                        Theme.styledText(LocalizedText.localize("МОИ ЗАЯВКИ ›", "MY SUBMISSIONS ›"), 11, t.link, true)
                    } else if (spotId != null) {
                        Theme.styledText(LocalizedText.localize("ОТКРЫТЬ ТОЧКУ ›", "OPEN SPOT ›"), 11, t.link, true)
                    }
                }

                if (showSwitchAccount) {
                    // remember keeps the same lambda across recompositions, so ActionButton
                    // receives a stable onClick. Setting the flag to true is expected to open the
                    // account switcher wherever that state is observed.
                    val onSwitchAccount = remember { { showAccountSwitcher.value = true } }
                    // Because isBusy.value is read during composition, the button re-enables or
                    // disables itself whenever the busy state changes.
                    ActionButton(
                        text = LocalizedText.localize("ВОЙТИ В ДРУГОЙ АККАУНТ", "SIGN IN TO ANOTHER ACCOUNT"),
                        color = t.link,
                        enabled = !viewModel.isBusy.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        height = 36.dp,
                        icon = Icons.Outlined.SwitchAccount,
                        onClick = onSwitchAccount
                    )
                }
            }
        }
    }
}
