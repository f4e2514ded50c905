/*
 * Draws one of two small Compose blocks, chosen by the kind that each constructor fixes. Content
 * receives its varying input as arg, an AccountEntry for kind 0 or a Boolean otherwise, and casts
 * it, so an argument of the wrong type throws ClassCastException. The fields are typed Any? and
 * cast back per kind, so what each field means depends on which constructor built the object. The
 * photo branch picks, in this order, a spinner, an active photo message, an upload progress view,
 * an add-photo chip after a successful upload, or an error text.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// kind 0 draws the unlink chip for a linked account, otherwise the photo state of a portal
class PortalPhotoContent private constructor(
    private val kind: Int,
    private val link: GameViewModel,
    private val photoA: Any?,
    private val photoB: Any?,
    private val thirdState: Any?,
    private val sharedState: MutableState<*>
) {
    /**
     * For kind 0, photoA holds a Boolean that disables the chip when true, sharedState holds a
     * provider string or null, and photoB and thirdState go unchanged to SwitchAction.
     */
    constructor(
        link: GameViewModel,
        sharedState: MutableState<*>,
        photoA: MutableState<*>,
        photoB: MutableState<*>,
        thirdState: MutableState<*>
    ) : this(0, link, photoA, photoB, thirdState, sharedState)

    /**
     * For kind 1, photoA and photoB are pending photos, upload becomes thirdState, and sharedState
     * is handed to StateAction for the add-photo chip.
     */
    constructor(
        photoA: PendingPhoto?,
        photoB: PendingPhoto?,
        link: GameViewModel,
        upload: UploadInfo?,
        sharedState: MutableState<*>
    ) : this(1, link, photoA, photoB, upload, sharedState)

    @Composable
    fun Content(arg: Any?) {
        when (kind) {
            0 -> {
                val unlink = arg as AccountEntry
                // The chip is drawn only when link.getPlayerItems() returns more than one element.
                if (link.getPlayerItems().size > 1) {
                    // The chip is highlighted when sharedState equals this entry's provider. It is
                    // enabled only while the photoA flag is false and sharedState is null, so once
                    // any provider is set, every chip is disabled.
                    GameScreens3.TextChip(
                        text = LocalizedText.localize("ОТВЯЗАТЬ", "UNLINK"),
                        color = ThemeColors.currentTheme().textSecondary,
                        highlighted = sharedState.value as String? == unlink.provider,
                        enabled = !((photoA as MutableState<*>).value as Boolean) && sharedState.value as String? == null,
                        onClick = remember(unlink) {
                            // remember, keyed on the entry, keeps one SwitchAction per entry
                            // across recompositions; a different entry builds a new one.
                            SwitchAction(
                                unlink,
                                photoB,
                                thirdState,
                                0
                            )
                        }
                    )
                }
            }
            else -> {
                // A true arg shows only a centred spinner and hides every photo state.
                val newlyCaptured = arg as Boolean
                if (newlyCaptured) {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Spinners.Spinner(SpinnerKind.Standard)
                    }
                } else {
                    // An active photo with no pending entry shows its message; when both exist,
                    // the pending entry is shown instead.
                    val active = photoA as PendingPhoto?
                    val entry = photoB as PendingPhoto?
                    if (active != null && entry == null) {
                        GameComposables.renderPhotoMessage(link, active)
                    } else {
                        if (entry != null) {
                            // Progress is looked up by entry id and may be null before any value
                            // is reported; for example, 0.427 appears as 42 % in the sending label
                            // because toInt truncates.
                            val progress = UploadProgress.values[entry.id] as Float?
                            Column(
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                GameComposables.renderUploadProgress(progress)
                                // The waiting state gets the offline text and never shows a
                                // percentage, even when progress is known.
                                val waiting = entry.state == "waiting"
                                val label =
                                    if (waiting) LocalizedText.localize(
                                        "Фото сохранено и уйдёт само, как только будет связь.",
                                        "Your photo is saved and will send itself once you're online."
                                    )
                                    else LocalizedText.localize(
                                        "Твоё фото этой точки отправляется",
                                        "Your photo of this spot is being sent"
                                    ) + (if (progress != null) " · ${(progress * 100).toInt()} %" else "")
                                Theme.styledText(
                                    text = label,
                                    size = 12,
                                    color = ThemeColors.currentTheme().textSecondary,
                                    italic = true,
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                )
                            }
                        } else {
                            // With neither photo present, thirdState decides what appears; when it
                            // is null, nothing is drawn.
                            val gone = thirdState as UploadInfo?
                            if (gone != null) {
                                // ok must be exactly true; a null ok falls through to the error
                                // text, the same as false.
                                if (gone.ok == true) {
                                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                        // remember without a key builds the StateAction once and
                                        // reuses it for the life of this composition.
                                        Theme.chip(
                                            modifier = Modifier.fillMaxWidth(),
                                            text = LocalizedText.localize("ДОБАВИТЬ ФОТО", "ADD PHOTO"),
                                            onClick = remember { StateAction(24, sharedState) },
                                            leadingIcon = PortalPhotoIcons.AddPhoto,
                                        )
                                        // uploadDetailText may return null, and in that case only
                                        // the chip is shown.
                                        val detail = Formatting.uploadDetailText(gone.detail)
                                        if (detail != null) {
                                            Theme.styledText(
                                                text = detail,
                                                size = 12,
                                                color = ThemeColors.currentTheme().textSecondary,
                                                modifier = Modifier.fillMaxWidth(),
                                                textAlign = TextAlign.Center,
                                            )
                                        }
                                    }
                                } else {
                                    // A null error is replaced before errorText is called, so the
                                    // failure text is drawn even when no message came back.
                                    Theme.styledText(
                                        text = Formatting.errorText(UploadText(3, gone), gone.error ?: ""),
                                        size = 12,
                                        color = ThemeColors.currentTheme().textSecondary,
                                        modifier = Modifier.fillMaxWidth(),
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
