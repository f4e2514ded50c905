/*
 * Draws one of thirty small Compose pieces (titles, labels, icon boxes, bordered text buttons and
 * two-line ButtonLabel entries), chosen by an integer index fixed at construction. Callers hold a
 * prebuilt instance from the companion object. They either call it as a composable with no
 * arguments, or through the two-argument Function2 form, which casts its first argument to a
 * Composer and then reaches the same no-argument dispatch. That dispatch is one when over the
 * index. Most branches read text, locale and theme colors at draw time, and the class keeps no
 * state besides the index.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.closeIcon
import widgets.PhotoSlotFrame

/** Small pieces of menu and dialog content; [index] selects which one is drawn. */
class GameMenuButtons(val index: Int) : Function2<Any?, Any?, Any?> {

    /** The compiled call form (composer, changed bits) that a ComposableLambdaImpl holding this entry runs. */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // The first argument must be a Composer; null or any other type makes the cast throw
        // before anything is drawn. The changed bits are never read, and Unit is always returned.
        // The trailing lambda calls the no-argument invoke(), so both call forms end in the same
        // when over index.
        composeWith(composer as androidx.compose.runtime.Composer) { invoke() }
        return Unit
    }

    /**
     * Overload resolution picks this version for a bare call such as
     * GameMenuButtons.AGAIN_BUTTON() inside a composable. The two-argument form above serves code
     * that only sees a Function2.
     */
    @Composable
    operator fun invoke() {
        // Indexes 0 to 28 each map to their own branch, and every other value falls to else. For
        // example, GameMenuButtons(29), GameMenuButtons(30) and GameMenuButtons(-1) all draw
        // removeButton, so an out-of-range index never fails and simply shows the REMOVE entry.
        when (index) {
            0 -> degressTitle()
            1 -> languageLabel()
            2 -> doneText()
            3 -> captureButton()
            4 -> retakeButton()
            5 -> actionText()
            6 -> closeIconBox()
            7 -> photoIconCard()
            8 -> closeBadge()
            9 -> emptyContent()
            10 -> againButton()
            11 -> supportLink()
            12 -> closeIconSmall()
            13 -> supportText()
            14 -> closeIconSmallAlt()
            15 -> supportLinkBox()
            16 -> sectionTitleText()
            17 -> copyrightBadge()
            18 -> applyText()
            19 -> drawPrimaryIconButton()
            20 -> addPhotoButton()
            21 -> drawDeleteButton()
            22 -> drawReportButton()
            23 -> drawQuitDialog()
            24 -> drawSecondaryDialog()
            25 -> drawSettingsIconButton()
            26 -> drawHelpIconButton()
            27 -> drawTitleDialog()
            28 -> drawKeepButton()
            else -> removeButton()
        }
    }

    @Composable
    private fun degressTitle() {
        // A single line at 38sp in the display font. No modifier is given, so it takes the size of
        // the text and lets the parent place it.
        BasicText(
            text = "DEGRESS",
            style = TextStyle(
                color = ThemeColors.currentTheme().primary,
                fontSize = 38.sp,
                fontFamily = AppFonts.display
            ),
            maxLines = 1
        )
    }

    @Composable
    private fun languageLabel() {
        // defaultMinSize keeps the box at least 48dp by 48dp even when the 12sp text is narrower,
        // and centers the text inside. The shown string flips with AppLocale.isEnglish(): the
        // escaped label when that returns true, and "English" otherwise.
        Box(modifier = Modifier.defaultMinSize(48.dp, 48.dp), contentAlignment = Alignment.Center) {
            Theme.styledText(
                if (AppLocale.isEnglish()) "\u0420\u0443\u0441\u0441\u043a\u0438\u0439" else "English",
                12,
                ThemeColors.currentTheme().primary,
                true
            )
        }
    }

    @Composable
    private fun doneText() {
        // fillMaxSize makes the box take all the bounds the parent offers, so the white label sits
        // centered in whatever slot the caller gives it.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Theme.styledText(Strings.doneLabel(), 13, Color.White, true)
        }
    }

    @Composable
    private fun captureButton() {
        // Modifier.border strokes inside the 74dp bounds, so the ring's inner edge is 74 − 2·4 =
        // 66dp across. The 60dp disc centered inside therefore leaves a (66 − 60) / 2 = 3dp gap
        // all round between disc and ring.
        Box(
            modifier = Modifier.size(74.dp).border(4.dp, Color.White, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Box(modifier = Modifier.size(60.dp).background(Color.White, CircleShape))
        }
    }

    @Composable
    private fun retakeButton() {
        // Only the height is fixed at 54dp. The width follows the text, which is centered
        // vertically in that height.
        Box(modifier = Modifier.height(54.dp), contentAlignment = Alignment.Center) {
            Theme.styledText(
                LocalizedText.localize("\u041f\u0415\u0420\u0415\u0421\u041d\u042f\u0422\u042c", "RETAKE"),
                13,
                Color.White,
                true
            )
        }
    }

    @Composable
    private fun actionText() {
        // Unlike its neighbours, which read ThemeColors.currentTheme(), this takes its color from
        // defaultPalette.primary.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Theme.styledText(Strings.actionLabel(), 13, defaultPalette.primary, true)
        }
    }

    @Composable
    private fun closeIconBox() {
        Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
            // A 40dp square with an 18dp accent close icon centered in it.
            AppIcon(closeIcon(), ThemeColors.currentTheme().accent, 18)
        }
    }

    @Composable
    private fun photoIconCard() {
        // A fixed 72 by 96dp card. Both children are centered, and the later child is drawn over
        // the earlier one.
        Box(modifier = Modifier.size(72.dp, 96.dp), contentAlignment = Alignment.Center) {
            // matchParentSize sizes the frame to the Box after the Box is measured, so it never
            // changes the card's 72 by 96dp size. The frame gets an empty content lambda.
            PhotoSlotFrame(Modifier.matchParentSize()) { }
            // Declared after the frame, so the icon and label are drawn on top of it, stacked with
            // 4dp between them.
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AppIcon(Icons.Filled.AddPhotoAlternate, ThemeColors.currentTheme().primary, 20)
                Theme.styledText(
                    LocalizedText.localize("\u0424\u041e\u0422\u041e", "PHOTO"),
                    11,
                    ThemeColors.currentTheme().primary,
                    true
                )
            }
        }
    }

    @Composable
    private fun closeBadge() {
        // The 28dp outer box pins the 24dp square to its top-right corner. This leaves a 4dp
        // margin on the left and bottom only.
        Box(modifier = Modifier.size(28.dp), contentAlignment = Alignment.TopEnd) {
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .background(ThemeColors.currentTheme().background.copy(alpha = 0.85f), RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                AppIcon(closeIcon(), ThemeColors.currentTheme().onBackground, 12)
            }
        }
    }

    @Composable
    private fun emptyContent() {
    }

    @Composable
    private fun againButton() {
        // Passes null where addPhotoButton, drawKeepButton and removeButton pass a second
        // localized line. The two trailing numbers are 0f in every ButtonLabel call here.
        ButtonLabel(
            LocalizedText.localize("\u0417\u0410\u041d\u041e\u0412\u041e", "AGAIN"),
            null,
            ThemeColors.currentTheme().accent,
            false,
            0f,
            0f
        )
    }

    @Composable
    private fun supportLink() {
        // copy keeps everything appTextStyle(11, false) sets and replaces only color and
        // decoration, giving an underlined accent line. The 8dp padding applies on all four sides.
        BasicText(
            text = Strings.supportLabel(),
            modifier = Modifier.padding(8.dp),
            style = appTextStyle(11, false).copy(
                color = ThemeColors.currentTheme().accent,
                textDecoration = TextDecoration.Underline
            )
        )
    }

    @Composable
    private fun closeIconSmall() {
        // Fills the parent and centers a 16dp accent close icon.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AppIcon(closeIcon(), ThemeColors.currentTheme().accent, 16)
        }
    }

    @Composable
    private fun supportText() {
        // heightIn sets only a lower limit: the box is never shorter than 44dp but grows if the
        // text needs more. The horizontal padding is handed to styledText, so it pads the text
        // rather than the box.
        Box(modifier = Modifier.heightIn(min = 44.dp), contentAlignment = Alignment.Center) {
            Theme.styledText(
                Strings.supportLabel(),
                12,
                ThemeColors.currentTheme().accent,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }
    }

    @Composable
    private fun closeIconSmallAlt() {
        // Draws the same as closeIconSmall (a 16dp accent close icon centered in full bounds), so
        // indexes 12 and 14 look alike.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AppIcon(closeIcon(), ThemeColors.currentTheme().accent, 16)
        }
    }

    @Composable
    private fun supportLinkBox() {
        // Combines supportText's 44dp minimum height with supportLink's underlined style, at 12sp
        // and with horizontal padding only.
        Box(modifier = Modifier.heightIn(min = 44.dp), contentAlignment = Alignment.Center) {
            BasicText(
                text = Strings.supportLabel(),
                modifier = Modifier.padding(horizontal = 8.dp),
                style = appTextStyle(12, false).copy(
                    color = ThemeColors.currentTheme().accent,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
    }

    @Composable
    private fun sectionTitleText() {
        // Padding only, with no size: the box wraps the text plus 4dp on each side and 12dp above
        // and below. maxLines = 1 keeps the title to one line.
        Box(modifier = Modifier.padding(horizontal = 4.dp, vertical = 12.dp)) {
            Theme.styledText(Strings.sectionTitle(), 13, ThemeColors.currentTheme().primary, true, maxLines = 1)
        }
    }

    @Composable
    private fun copyrightBadge() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // clearAndSetSemantics with an empty block removes the semantics of this badge and
            // everything inside it, so accessibility services skip the glyph. The 18dp circle is
            // drawn at 75% background opacity.
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .background(ThemeColors.currentTheme().background.copy(alpha = 0.75f), CircleShape)
                    .clearAndSetSemantics { },
                contentAlignment = Alignment.Center
            ) {
                Theme.styledText("\u00A9", 11, ThemeColors.currentTheme().accent, true)
            }
        }
    }

    @Composable
    private fun applyText() {
        // Not wrapped in a Box, so it is as large as its text and positioned entirely by the
        // parent.
        Theme.styledText(
            LocalizedText.localize("\u041f\u0420\u0418\u041c\u0415\u041d\u0418\u0422\u042c", "APPLY"),
            12,
            ThemeColors.currentTheme().highlight,
            true
        )
    }

    @Composable
    private fun addPhotoButton() {
        // Both lines go through LocalizedText.localize: a title and a smaller second line in the
        // primary color.
        ButtonLabel(
            LocalizedText.localize("\u0414\u041e\u0411\u0410\u0412\u0418\u0422\u042c \u0424\u041e\u0422\u041e", "ADD PHOTO"),
            LocalizedText.localize(
                "\u0441\u043d\u044f\u0442\u044c \u0438\u043b\u0438 \u0432\u044b\u0431\u0440\u0430\u0442\u044c",
                "take or pick one"
            ),
            ThemeColors.currentTheme().primary,
            true,
            0f,
            0f
        )
    }

    @Composable
    private fun drawPrimaryIconButton() {
        // Same drawing as closeIconBox's icon (an 18dp accent close icon) but centered in full
        // parent bounds instead of a fixed 40dp square.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AppIcon(closeIcon(), ThemeColors.currentTheme().accent, 18)
        }
    }

    @Composable
    private fun drawDeleteButton() {
        // Order matters here. The border is applied before the padding, so it runs along the outer
        // edge and the 8dp padding sits inside it. Swapping them would draw the outline tight
        // around the text. The danger color at 60% alpha outlines, and the label uses the
        // full-strength danger color.
        Box(
            modifier = Modifier
                .heightIn(min = 40.dp)
                .border(1.dp, ThemeColors.currentTheme().danger.copy(alpha = 0.6f), RectangleShape)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Theme.styledText(
                LocalizedText.localize("\u0423\u0414\u0410\u041b\u0418\u0422\u042c", "DELETE"),
                11,
                ThemeColors.currentTheme().danger,
                true
            )
        }
    }

    @Composable
    private fun drawReportButton() {
        // Same layout as drawDeleteButton but in the accent color, with the outline at 50% alpha.
        Box(
            modifier = Modifier
                .heightIn(min = 40.dp)
                .border(1.dp, ThemeColors.currentTheme().accent.copy(alpha = 0.5f), RectangleShape)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Theme.styledText(
                LocalizedText.localize("\u041f\u041e\u0416\u0410\u041b\u041e\u0412\u0410\u0422\u042c\u0421\u042f", "REPORT"),
                11,
                ThemeColors.currentTheme().accent,
                true
            )
        }
    }

    @Composable
    private fun drawQuitDialog() {
        // Same form as againButton, a one-line accent ButtonLabel with null for the second text,
        // but with its own localized title.
        ButtonLabel(
            LocalizedText.localize("\u0411\u0420\u041e\u0421\u0418\u0422\u042c", "QUIT"),
            null,
            ThemeColors.currentTheme().accent,
            false,
            0f,
            0f
        )
    }

    @Composable
    private fun drawSecondaryDialog() {
        // Reuses Strings.actionLabel() as a one-line primary ButtonLabel. The boolean here is
        // true, where againButton and drawQuitDialog pass false.
        ButtonLabel(Strings.actionLabel(), null, ThemeColors.currentTheme().primary, true, 0f, 0f)
    }

    @Composable
    private fun drawSettingsIconButton() {
        // A white 22dp close icon centered in full bounds. drawHelpIconButton below draws the
        // same.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AppIcon(closeIcon(), Color.White, 22)
        }
    }

    @Composable
    private fun drawHelpIconButton() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AppIcon(closeIcon(), Color.White, 22)
        }
    }

    @Composable
    private fun drawTitleDialog() {
        // Strings.helpText() shown as a one-line ButtonLabel in the highlight color.
        ButtonLabel(Strings.helpText(), null, ThemeColors.currentTheme().highlight, false, 0f, 0f)
    }

    @Composable
    private fun drawKeepButton() {
        // A two-line primary ButtonLabel, with both lines localized and false for the boolean.
        ButtonLabel(
            LocalizedText.localize("\u041e\u0421\u0422\u0410\u0412\u0418\u0422\u042c", "KEEP"),
            LocalizedText.localize(
                "\u0432\u0435\u0440\u043d\u0443\u0442\u044c \u0438\u0433\u0440\u043e\u043a\u0430\u043c",
                "return to players"
            ),
            ThemeColors.currentTheme().primary,
            false,
            0f,
            0f
        )
    }

    @Composable
    private fun removeButton() {
        // Reached by index 29 and also by any index outside 0 to 28 through the else branch. A
        // two-line highlight ButtonLabel with true for the boolean.
        ButtonLabel(
            LocalizedText.localize("\u0423\u0411\u0420\u0410\u0422\u042c", "REMOVE"),
            LocalizedText.localize(
                "\u0444\u0430\u0439\u043b \u0443\u0434\u0430\u043b\u0438\u0442\u0441\u044f",
                "the file will be deleted"
            ),
            ThemeColors.currentTheme().highlight,
            true,
            0f,
            0f
        )
    }

    /**
     * Every entry is built once, when the companion initializes, and is then shared by all
     * compositions that read it. The class does not override equals, so two entries with the same
     * index are still different objects. For example, DEGRESS_TITLE == appTitle is false even
     * though both draw index 0.
     */
    companion object {
        val DEGRESS_TITLE = GameMenuButtons(0)
        val LANGUAGE_LABEL = GameMenuButtons(1)
        val DONE_TEXT = GameMenuButtons(2)
        val CAPTURE_BUTTON = GameMenuButtons(3)
        val RETAKE_BUTTON = GameMenuButtons(4)
        val ACTION_TEXT = GameMenuButtons(5)
        val CLOSE_ICON_BOX = GameMenuButtons(6)
        val PHOTO_ICON_CARD = GameMenuButtons(7)
        val CLOSE_BADGE = GameMenuButtons(8)
        val EMPTY_CONTENT = GameMenuButtons(9)
        val AGAIN_BUTTON = GameMenuButtons(10)
        val SUPPORT_LINK = GameMenuButtons(11)
        val CLOSE_ICON_SMALL = GameMenuButtons(12)
        val SUPPORT_TEXT: GameMenuButtons = GameMenuButtons(13)
        val CLOSE_ICON_SMALL_ALT: GameMenuButtons = GameMenuButtons(14)
        val SUPPORT_LINK_BOX: GameMenuButtons = GameMenuButtons(15)
        val SECTION_TITLE: GameMenuButtons = GameMenuButtons(16)
        val COPYRIGHT_BADGE: GameMenuButtons = GameMenuButtons(17)
        val APPLY_TEXT: GameMenuButtons = GameMenuButtons(18)
        val PRIMARY_ICON_BUTTON: GameMenuButtons = GameMenuButtons(19)
        val ADD_PHOTO_BUTTON: GameMenuButtons = GameMenuButtons(20)
        val DELETE_BUTTON: GameMenuButtons = GameMenuButtons(21)
        val REPORT_BUTTON: GameMenuButtons = GameMenuButtons(22)
        val QUIT_DIALOG: GameMenuButtons = GameMenuButtons(23)
        val SECONDARY_DIALOG: GameMenuButtons = GameMenuButtons(24)
        val SETTINGS_ICON_BUTTON: GameMenuButtons = GameMenuButtons(25)
        val HELP_ICON_BUTTON: GameMenuButtons = GameMenuButtons(26)
        val TITLE_DIALOG: GameMenuButtons = GameMenuButtons(27)
        val KEEP_BUTTON: GameMenuButtons = GameMenuButtons(28)
        val REMOVE_BUTTON: GameMenuButtons = GameMenuButtons(29)

        // The names the Java lambda holders (CachedLambdas, ComposeKeys, ThemeConstants, ...) read.
        @JvmField val appTitle = GameMenuButtons(0)
        @JvmField val languageLabel = GameMenuButtons(1)
        /**
         * LANGUAGE_LABEL, languageLabel and LAMBDA_1 all draw index 1 but are three separate
         * instances. Any code that compares or caches by reference treats them as different.
         */
        @JvmField val LAMBDA_1 = GameMenuButtons(1)
        @JvmField val LAMBDA_2 = GameMenuButtons(2)
        @JvmField val LAMBDA_3 = GameMenuButtons(3)
        @JvmField val LAMBDA_4 = GameMenuButtons(4)
        /**
         * Shares index 2 with DONE_TEXT and LAMBDA_2, so it draws the centered white done label.
         */
        @JvmField val confirmRow = GameMenuButtons(2)
        @JvmField val OPEN = GameMenuButtons(3)
        @JvmField val CLOSED = GameMenuButtons(6)
        @JvmField val DEFAULT = GameMenuButtons(9)
        @JvmField val ERROR = GameMenuButtons(10)
        @JvmField val cancelRow = GameMenuButtons(12)
        @JvmField val labelRow = GameMenuButtons(13)
        @JvmField val footerButtons = GameMenuButtons(15)
        @JvmField val INSTANCE = GameMenuButtons(16)
        @JvmField val copyrightLabel = GameMenuButtons(17)
        @JvmField val applyRow = GameMenuButtons(18)
        @JvmField val deleteDialog = GameMenuButtons(21)
        @JvmField val reportRow = GameMenuButtons(22)
        @JvmField val quitDialog = GameMenuButtons(23)
        @JvmField val removeDialog = GameMenuButtons(24)
        @JvmField val settingsIcon = GameMenuButtons(25)
        @JvmField val helpIcon = GameMenuButtons(26)
        @JvmField val titleRow = GameMenuButtons(27)
        @JvmField val keepDialog = GameMenuButtons(28)
        @JvmField val removeFileDialog = GameMenuButtons(29)
    }
}
