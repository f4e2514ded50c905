/*
 * Draws one of five card layouts as a callable object, with kind choosing the branch and the
 * untyped label and payload fields holding that branch's inputs. Each constructor fixes what those
 * fields contain: the first takes kind directly, and the others set kinds 2, 3 and 4. When
 * invoked, every branch runs the same skip check and then builds rows, boxes, text and icons from
 * the current theme colors, with highlighted switching colors, borders and check marks.
 */
package app.ui2

import androidx.compose.runtime.Composable
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check

class CardContent2 : Function2<Composer, Int, Unit> {
    /**
     * Kinds 0 and 1 come only from the first constructor, and any kind from 4 upward reaches the
     * final branch, which needs payload to be a GameViewModel.
     */
    val kind: Int
    val highlighted: Boolean
    /**
     * Holds a title String for kinds 0, 2 and 4, optional text for kind 1 and a Bitmap for kind 3.
     * Payload likewise holds a subtitle, an ImageVector, the render callback, a progress state or
     * the view model, depending on kind.
     */
    val label: Any?
    val payload: Any?

    constructor(kind: Int, payload: Any?, label: String?, highlighted: Boolean) {
        this.kind = kind
        this.highlighted = highlighted
        this.label = label
        this.payload = payload
    }

    /**
     * For kind 2 the callback runs at draw time on the label, not at construction.
     */
    constructor(render: (String?) -> String, label: String?, highlighted: Boolean) {
        this.kind = 2
        this.payload = render
        this.label = label
        this.highlighted = highlighted
    }

    /**
     * For kind 3 the state's value is read during composition, so a change to it recomposes the
     * preview.
     */
    constructor(bitmap: Bitmap?, highlighted: Boolean, showProgress: MutableState<Boolean>) {
        this.kind = 3
        this.label = bitmap
        this.highlighted = highlighted
        this.payload = showProgress
    }

    /**
     * For kind 4, isOnline on the view model later decides between the full game screen and the
     * section fallback.
     */
    constructor(title: String?, viewModel: GameViewModel, highlighted: Boolean) {
        this.kind = 4
        this.payload = viewModel
        this.highlighted = highlighted
        this.label = title
    }

    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                // Draws unless the low two bits of changed equal 2 while the composer is skipping.
                // In that case skipToGroupEnd keeps the previous output, and every branch repeats
                // this check.
                if ((changed and 0x3) != 2 || !composer.skipping) {
                    // The row is full width and at least 52 dp tall. Its border accent alpha is
                    // 0.8 when highlighted and 0.3 otherwise.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 52.dp)
                            .background(ThemeColors.currentTheme().surface, RectangleShape)
                            .border(
                                1.dp,
                                ThemeColors.currentTheme().accent.copy(alpha = if (this.highlighted) 0.8f else 0.3f),
                                RectangleShape,
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            // Label is cast to a non-null String, so kind 0 needs a title. Payload
                            // is an optional subtitle drawn at size 12 only when present.
                            Theme.styledText(
                                this@CardContent2.label as String,
                                14,
                                if (this@CardContent2.highlighted) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().grey,
                                true,
                            )
                            (this@CardContent2.payload as String?)?.let { sub ->
                                Theme.styledText(sub, 12, ThemeColors.currentTheme().textSecondary)
                            }
                        }
                        if (this@CardContent2.highlighted) {
                            app.ui2.Icon(Icons.Filled.Check, ThemeColors.currentTheme().accent, 18)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if ((changed and 0x3) != 2 || !composer.skipping) {
                    // One tint serves both text and icon. Text wins over the icon: with both set
                    // only the text shows, and with neither the box stays empty.
                    val tint = if (this.highlighted) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().textSecondary
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        val text = this@CardContent2.label as String?
                        if (text != null) {
                            Theme.styledText(text, 13, tint, true, maxLines = 1)
                        } else {
                            val icon = this@CardContent2.payload as ImageVector?
                            if (icon != null) {
                                app.ui2.Icon(icon, tint, 22)
                            }
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if ((changed and 0x3) != 2 || !composer.skipping) {
                    Row(
                        Modifier.fillMaxWidth().heightIn(min = 40.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The callback receives the possibly null label, and its result is the
                        // line shown, so it must return a String even for null.
                        @Suppress("UNCHECKED_CAST")
                        val render = this@CardContent2.payload as (String?) -> String
                        val text = render(this@CardContent2.label as String?)
                        // Uses the selection color instead of accent when highlighted. Weight 1f
                        // keeps the 14 dp check at the row's end.
                        Theme.styledText(
                            text,
                            12,
                            if (this@CardContent2.highlighted) ThemeColors.currentTheme().selection else ThemeColors.currentTheme().grey,
                            true,
                            Modifier.weight(1f),
                        )
                        if (this@CardContent2.highlighted) {
                            app.ui2.Icon(Icons.Filled.Check, ThemeColors.currentTheme().selection, 14)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if ((changed and 0x3) != 2 || !composer.skipping) {
                    // The preview area is between 220 and 420 dp tall, with a faint accent tint
                    // behind it.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(220.dp, 420.dp)
                            .background(ThemeColors.currentTheme().accent.copy(alpha = 0.06f), RectangleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        val bmp = this@CardContent2.label as Bitmap?
                        @Suppress("UNCHECKED_CAST")
                        val showProgress = this@CardContent2.payload as MutableState<Boolean>
                        val highlighted = this@CardContent2.highlighted
                        // Placeholder only while there is no image, nothing is loading and the card is not selected
                        ProgressGate(
                            bmp == null && !showProgress.value && !highlighted,
                            spacing = 0,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            BitmapPreview(bmp, highlighted)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if ((changed and 0x3) != 2 || !composer.skipping) {
                    val viewModel = this.payload as GameViewModel
                    // When isOnline is true, GameScreen replaces the card entirely; otherwise a
                    // section is built from the title, highlight, view model and color.
                    if (viewModel.isOnline) {
                        GameScreen(viewModel)
                    } else {
                        // ColorLocal is read here, outside SectionContainer, and passed to
                        // SectionBody as an argument.
                        val errorColor = ColorLocal.current
                        val title = this.label as String?
                        val highlighted = this.highlighted
                        SectionContainer {
                            SectionBody(highlighted, viewModel, title, errorColor)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        }
        // Runs the branch lambda through its Function2 form with the same composer.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
