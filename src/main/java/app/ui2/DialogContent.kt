/*
 * Prebuilt composable lambdas supply the labels and small blocks that dialogs show as buttons or
 * content. Most of them call showLabeledText with a Russian/English text from
 * LocalizedText.localize, an optional second line or null, the theme's secondary text colour, a
 * boolean, and two zero floats. The remaining ones draw a loading spinner, a dimmed backdrop, or a
 * bordered retry label. Because each value is a lambda and not a composition, callers pass it on
 * and invoke it where the dialog composes it.
 */
package app.ui2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * Composable content lambdas for dialog buttons and blocks.
 */
internal object DialogContent {

    /**
     * Each lambda reads ThemeColors.currentTheme() each time it composes, so colours follow the active theme
     * even though the lambda is created only once.
     */
    @JvmField
    val RewardLater: @Composable () -> Unit = {
        showLabeledText(
            LocalizedText.localize(
                ru = "ПОЗЖЕ",
                en = "LATER"
            ),
            LocalizedText.localize(
                ru = "награда подождёт",
                en = "your reward will wait"
            ),
            ThemeColors.currentTheme().textSecondary,
            false,
            0f,
            0f
        )
    }

    /**
     * Passes null instead of a second line, so only the single label is given.
     */
    @JvmField
    val EnterAnother: @Composable () -> Unit = {
        showLabeledText(
            LocalizedText.localize(
                ru = "ЕЩЁ ОДНУ",
                en = "ENTER ANOTHER"
            ),
            null,
            ThemeColors.currentTheme().textSecondary,
            false,
            0f,
            0f
        )
    }

    /**
     * The label comes from Messages.doneLabel() instead of inline texts, and the call uses the
     * qualified name app.ui2.showLabeledText; like YesButton it passes true where most labels pass
     * false.
     */
    @JvmField
    val ReadyAction: @Composable () -> Unit = {
        app.ui2.showLabeledText(
            Messages.doneLabel(),
            null,
            ThemeColors.currentTheme().textSecondary,
            true,
            0f,
            0f
        )
    }

    @JvmField
    val PasteButton: @Composable () -> Unit = {
        showLabeledText(
            LocalizedText.localize(
                ru = "ВСТАВИТЬ",
                en = "PASTE"
            ),
            null,
            ThemeColors.currentTheme().textSecondary,
            false,
            0f,
            0f
        )
    }

    val BackpackOption: @Composable () -> Unit = {
        showLabeledText(
            LocalizedText.localize(
                ru = "В РАНЕЦ",
                en = "TO BACKPACK"
            ),
            LocalizedText.localize(ru = "код останется в поле",
                en = "your code stays in the box"),
            ThemeColors.currentTheme().textSecondary,
            false,
            0f,
            0f
        )
    }

    /**
     * YES and NO differ only in their text and in this boolean, which is true here and false for
     * NoButton.
     */
    @JvmField
    val YesButton: @Composable () -> Unit = {
        showLabeledText(
            LocalizedText.localize(
                ru = "ДА",
                en = "YES"
            ),
            null,
            ThemeColors.currentTheme().textSecondary,
            true,
            0f,
            0f
        )
    }

    @JvmField
    val NoButton: @Composable () -> Unit = {
        showLabeledText(
            LocalizedText.localize(
                ru = "НЕТ",
                en = "NO"
            ),
            null,
            ThemeColors.currentTheme().textSecondary,
            false,
            0f,
            0f
        )
    }

    /** Loading indicator block. */
    @JvmField
    val LayoutBlock: @Composable () -> Unit = {
        Box(Modifier.size(16.dp), contentAlignment = Alignment.Center) {
            // The spinner is centred in a fixed 16dp square, so the block keeps its size whatever
            // drawLoading draws.
            GameComposables.drawLoading()
        }
    }

    /**
     * Despite the name, this block shows no text: it only draws DimmedBackdrop in the secondary
     * text colour.
     */
    @JvmField
    val TextBlock: @Composable () -> Unit = {
        GameScreens4.DimmedBackdrop(ThemeColors.currentTheme().textSecondary)
    }

    /**
     * heightIn sets only a 44dp minimum, so the box can grow taller but never shrinks below that.
     */
    @JvmField
    val TryAgainButton: @Composable () -> Unit = {
        Box(Modifier.heightIn(min = 44.dp), contentAlignment = Alignment.Center) {
            // Calls Theme.styledText directly to attach a modifier: the border comes before the
            // padding, so the 1dp rectangle encloses the 12dp by 8dp padding around the text.
            Theme.styledText(
                LocalizedText.localize(
                    ru = "ПОВТОРИТЬ",
                    en = "TRY AGAIN"
                ),
                12,
                ThemeColors.currentTheme().textSecondary,
                true,
                Modifier
                    .border(1.dp, ThemeColors.currentTheme().textSecondary, RectangleShape)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                1
            )
        }
    }

    /** The CLOSE button label, in the dim colour like NO. */
    @JvmField
    val CloseAction: @Composable () -> Unit = {
        showLabeledText(
            LocalizedText.localize(
                ru = "ЗАКРЫТЬ",
                en = "CLOSE"
            ),
            null,
            ThemeColors.currentTheme().textSecondary,
            false,
            0f,
            0f
        )
    }

    val NoOpContent: (DialogEntry, DialogEntry) -> Any? = { _: DialogEntry, _: DialogEntry -> null }
}
