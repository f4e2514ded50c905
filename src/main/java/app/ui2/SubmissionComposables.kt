/*
 * Supplies one of five pieces of submission UI as a Compose content lambda, chosen by step: a
 * start-button label, a full-screen bitmap viewer, a full-screen photo viewer fed by a string, a
 * save-button label, and a volume hint. The single untyped state holds a different type for each
 * step. Each branch casts it, so the caller must pair each step with a state of the matching type,
 * or composition throws on the cast.
 */
package app.ui2

import androidx.compose.runtime.Composable
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

class SubmissionComposables(
    private val step: Int,
    private val state: MutableState<Any>,
) : Function2<Composer, Int, Unit> {
    /**
     * Builds the content as a composable lambda and invokes it with this composer. The second
     * argument is always 0, whatever int is passed in.
     */
    override operator fun invoke(composer: Composer, int: Int) {
        val content: @Composable () -> Unit = {
        when (step) {
            // Step 0: a true state switches the label to STARTING…. The hint that steps count
            // after starting shows in both cases.
            0 -> {
                val started = state.value as Boolean
                val s = if (started) {
                    LocalizedText.localize("НАЧИНАЕМ…", "STARTING…")
                } else {
                    LocalizedText.localize("НАЧАТЬ", "START")
                }
                showLabeledText(
                    s,
                    LocalizedText.localize("шаги засчитываются после начала", "steps count once you start"),
                    ThemeColors.currentTheme().accent,
                    true,
                    0.0f,
                    0.0f
                )
            }

            // Step 1: black full-screen backdrop. The bitmap is drawn only when the state is
            // non-null, but the close button always shows in the top-end corner.
            1 -> {
                Box(
                    modifier = Modifier.fillMaxSize().background(
                        Color.Black,
                        RectangleShape
                    )
                ) {
                    // A null state is accepted here. In steps 0 and 3 and the fallback branch, the
                    // Boolean cast throws on null.
                    val value = state.value as Bitmap?
                    if (value != null) {
                        bitmapPhoto(
                            value, modifier = Modifier.fillMaxSize(),
                            highlightPhotoId = null,
                            content = ScreenContentLambda2(8, value)
                        )
                    }
                    // The 44 dp close button sits below the status bar and is wired to
                    // StateSetterAction with this same state. It uses the bitmap viewer's close
                    // content key.
                    Theme.pressableBox(
                        false, modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(8.dp).size(
                            44.dp
                        ),
                        Strings.getPhotoLabel(),
                        false,
                        StateSetterAction(16, state), ComposeKeys.bitmapViewerCloseContent
                    )
                }
            }

            // Step 2 uses the same layout as step 1. The photo arrives as a nullable string and is
            // passed to titledSection with a localized label.
            2 -> {
                Box(
                    modifier = Modifier.fillMaxSize().background(
                        Color.Black,
                        RectangleShape
                    )
                ) {
                    val value = state.value as String?
                    titledSection(
                        value, modifier = Modifier.fillMaxSize(),
                        LocalizedText.localize("Фото заявки. Открыть на весь экран", "Submission photo. Open full screen"),
                        highlightPhotoId = null
                    )
                    // Same close button as step 1, but with code 17 and the photo viewer's close
                    // content key.
                    Theme.pressableBox(
                        false, modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(8.dp).size(
                            44.dp
                        ),
                        Strings.getPhotoLabel(),
                        false,
                        StateSetterAction(17, state), ComposeKeys.photoViewerCloseContent
                    )
                }
            }

            // Step 3: while the Boolean is true the save label reads SENDING…. Unlike step 0, it
            // has no subtitle.
            3 -> {
                val sending = state.value as Boolean
                val s = if (sending) {
                    LocalizedText.localize("ОТПРАВЛЯЮ…", "SENDING…")
                } else {
                    LocalizedText.localize("СОХРАНИТЬ", "SAVE")
                }
                showLabeledText(s, null, ThemeColors.currentTheme().accent, true, 0.0f, 0.0f)
            }

            else -> {
                Box(
                    modifier = Modifier.fillMaxWidth().height(44.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Any other step, for example 4 or -1, lands here. True shows the up arrow,
                    // false the down arrow, as size-11 accent text.
                    val loud = state.value as Boolean
                    val s = if (loud) {
                        LocalizedText.localize("громкость ▴", "volume ▴")
                    } else {
                        LocalizedText.localize("громкость ▾", "volume ▾")
                    }
                    Theme.styledText(s, 11, ThemeColors.currentTheme().accent, true, null, 0, null, 0.0f, false)
                }
            }
        }
        }
        // The cast exposes the composable lambda as a plain two-argument function, so it can be
        // called directly with the composer received here.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

}
