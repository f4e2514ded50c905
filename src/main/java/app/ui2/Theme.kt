/*
 * Holds two fixed color palettes parsed from hex strings, a flag that picks between them, and
 * small Compose building blocks (text, icons, tiles, chips, pressable boxes, avatars, bars,
 * dividers) drawn in those colors and a bundled font. Most visual pieces take colors from
 * ThemeColors.currentTheme(), while currentPalette and paletteColor read the local isLightTheme
 * switch. Interactive pieces share pressScale, which turns an interaction source's pressed state
 * into a springy scale and an optional haptic pulse. Each composable also has an overload that
 * takes a Composer, changed flags and a defaults bit mask; it resolves defaults from the mask and
 * runs the composable through composeWith.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui2.ChamferShape
import kotlin.math.max
import kotlin.math.min
import ru.lanbeto.app.R

/**
 * Theme palettes, faction colors and the shared Compose primitives of the app.
 */
object Theme {

    /**
     * Parse a hex color string ("#RRGGBB" or "#RRGGBBAA") into a Color.
     * Six digits get full alpha; eight digits carry the alpha in the last byte.
     */
    fun parseHexColor(hexString: String): Color {
        // Only one leading '#' is removed; the rest must be hex digits.
        val hex = hexString.removePrefix("#")
        // Up to eight hex digits fit in a Long without reaching the sign bit; anything that is not
        // hex makes toLong(16) throw NumberFormatException.
        val value = hex.toLong(16)
        // Eight digits are rotated from RRGGBBAA to AARRGGBB: for "#11223344", value shr 8 gives
        // 0x112233 and the low byte 0x44 moves to bits 24..31, giving 0x44112233. Any other length
        // takes the full-alpha branch, so "#112233" becomes 0xFF112233.
        return Color(
            if (hex.length == 8) (value shr 8) or ((value and 0xFFL) shl 24) // RRGGBBAA -> AARRGGBB
            else value or 0xFF000000 // Add full alpha
        )
    }

    // Dark theme colors
    val darkColors = ColorPalette(
        background = parseHexColor("#050A12"),
        surface = parseHexColor("#000000B8"),
        card = parseHexColor("#070B12"),
        border = parseHexColor("#020408B8"),
        text = parseHexColor("#FFFFFF"),
        textSecondary = parseHexColor("#8E8E93"),
        stroke = parseHexColor("#FFFFFF1F"),
        highlight = parseHexColor("#FFFFFF0F"),
        button = parseHexColor("#000000"),
        light = parseHexColor("#000000D1"),
        accent = parseHexColor("#B49CFF"),
        accentSecondary = parseHexColor("#FFB347"),
        primary = parseHexColor("#FF9A1F"),
        accentBright = parseHexColor("#2FE6D0"),
        accentDim = parseHexColor("#00D1C1"),
        disabled = parseHexColor("#7A8288"),
        danger = parseHexColor("#FF5A4A"),
        warning = parseHexColor("#FF9E38"),
        warmText = parseHexColor("#D8C9A9"),
        redDeep = parseHexColor("#FF453A"),
        orangeBright = parseHexColor("#FF9F0A"),
        surfaceDark = parseHexColor("#0D0A06"),
        surfaceDarker = parseHexColor("#120D07"),
        swatches = listOf(
            "#3D4AA6", "#4562CF", "#4F7FE6", "#679CEE", "#87B6F2", "#A9CBF5",
            "#CDE1F9", "#F3F7FF", "#E4D9FF", "#D2C0FF", "#BFA6FF", "#AB8CFF",
            "#9873F5", "#845CE6", "#7047D1", "#5C36B8"
        ).map { parseHexColor(it) }
    )

    // Light theme colors
    val lightColors = ColorPalette(
        background = parseHexColor("#EEF1F5"),
        surface = parseHexColor("#FBFCFDEB"),
        card = parseHexColor("#F6F8FA"),
        border = parseHexColor("#11171E52"),
        text = parseHexColor("#11171E"),
        textSecondary = parseHexColor("#545E69"),
        stroke = parseHexColor("#11171E29"),
        highlight = parseHexColor("#11171E0F"),
        button = parseHexColor("#FFFFFF"),
        light = parseHexColor("#FBFCFDE6"),
        accent = parseHexColor("#5B3FD1"),
        accentSecondary = parseHexColor("#975400"),
        primary = parseHexColor("#B05F00"),
        accentBright = parseHexColor("#00756C"),
        accentDim = parseHexColor("#00877C"),
        disabled = parseHexColor("#646E78"),
        danger = parseHexColor("#C42E1C"),
        warning = parseHexColor("#A65300"),
        warmText = parseHexColor("#5E4B26"),
        redDeep = parseHexColor("#C4281C"),
        orangeBright = parseHexColor("#A34E00"),
        surfaceDark = parseHexColor("#F3EDE2"),
        surfaceDarker = parseHexColor("#EAE1CF"),
        swatches = listOf(
            "#7681CD", "#4E6AD1", "#1E58D5", "#1451B0", "#104A94", "#0F4281",
            "#0E3B71", "#002C83", "#956AFF", "#7E4AFF", "#682DFF", "#4F0DFF",
            "#4A10DE", "#481CB5", "#43238E", "#3B2376"
        ).map { parseHexColor(it) }
    )

    // Selects the palette returned by currentPalette()
    var isLightTheme = false

    /**
     * Reads the plain var isLightTheme on each call; it is not snapshot state, so changing it does
     * not by itself recompose anything that read the palette earlier.
     */
    fun currentPalette(): ColorPalette =
        if (isLightTheme) lightColors else darkColors

    /**
     * Reads ThemeColors.currentTheme(), while paletteColor reads currentPalette(). A null or unknown key falls
     * back to the disabled color.
     */
    fun accentColor(key: String?): Color = when (key) {
        "enl" -> ThemeColors.currentTheme().accentBright
        "res" -> ThemeColors.currentTheme().accentSecondary
        else -> ThemeColors.currentTheme().disabled
    }

    /**
     * Same key mapping as accentColor, but the colors come from the palette chosen by
     * isLightTheme.
     */
    fun paletteColor(key: String?): Color {
        // The palette is read once so every branch uses the same one.
        val palette = currentPalette()
        return when (key) {
            "enl" -> palette.accentBright
            "res" -> palette.accentSecondary
            else -> palette.disabled
        }
    }

    /**
     * Null and any key other than the two matched ones give a single middle dot; avatar shows this
     * symbol when it has neither an image nor an initial.
     */
    fun symbolFor(key: String?): String = when (key) {
        "enl" -> "▶▶"
        "res" -> "◀◀"
        else -> "·"
    }

    /**
     * The size may be any Number and is turned into sp through toFloat, so 12 gives 12.sp and 11.5
     * gives 11.5.sp.
     */
    fun textStyle(
        size: Number,
        bold: Boolean = false,
    ): TextStyle {
        // Every style built here uses DefaultFontFamily; only the size and weight vary.
        return TextStyle(
            fontSize = size.toFloat().sp,
            fontWeight = if (bold) FontWeight.SemiBold else FontWeight.Normal,
            fontFamily = DefaultFontFamily,
        )
    }

    /**
     * Single-style text with ellipsis; a zero letter spacing keeps the default.
     */
    @Composable
    fun styledText(
        text: String,
        size: Number,
        color: Color,
        bold: Boolean = false,
        modifier: Modifier = Modifier,
        maxLines: Int = Int.MAX_VALUE,
        textAlign: TextAlign? = null,
        letterSpacing: Float = 0f,
        extraBold: Boolean = false,
    ) {
        // The base style supplies size and font family; its weight is replaced in the copy below.
        val resolvedTextStyle = textStyle(size, bold)
        BasicText(
            text = text,
            modifier = modifier,
            style = resolvedTextStyle.copy(
                color = color,
                fontWeight = when {
                    // extraBold is checked first, so passing both flags gives ExtraBold rather
                    // than SemiBold.
                    extraBold -> FontWeight.ExtraBold
                    bold -> FontWeight.SemiBold
                    else -> FontWeight.Normal
                },
                letterSpacing = when (letterSpacing) {
                    // Exactly 0f leaves the spacing unspecified, so the style's default applies;
                    // any other value, negative included, is used as sp.
                    0f -> TextUnit.Unspecified
                    else -> letterSpacing.sp
                },
                textAlign = textAlign ?: TextAlign.Unspecified,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
        )
    }

    /**
     * The compiled call form that decompiled callers use: runs [styledText] with [composer]; a set bit
     * of [defaults] (bit n for parameter n) takes that parameter's default.
     */
    @JvmName("styledTextCall")
    fun styledText(text: String, size: Number, color: Color, bold: Boolean, modifier: Modifier?, maxLines: Int, textAlign: TextAlign?, letterSpacing: Float, extraBold: Boolean, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // Each bit matches a parameter position: 8 is bold, 16 modifier, 32 maxLines, 64
        // textAlign, 128 letterSpacing, 256 extraBold. A set bit swaps in the same default as the
        // plain overload; false defaults are applied by AND-ing with a clear bit. text, size and
        // color have no defaults, so their bits are never read, and a null modifier also falls
        // back to Modifier.
        styledText(
            text, size, color,
            bold && (defaults and 8) == 0,
            if ((defaults and 16) != 0) Modifier else modifier ?: Modifier,
            if ((defaults and 32) != 0) Int.MAX_VALUE else maxLines,
            if ((defaults and 64) != 0) null else textAlign,
            if ((defaults and 128) != 0) 0f else letterSpacing,
            extraBold && (defaults and 256) == 0,
        )
    }

    /**
     * A vector icon of the given size, tinted with [color].
     */
    @Composable
    fun icon(
        icon: ImageVector,
        color: Color,
        size: Dp,
        modifier: Modifier = Modifier,
        contentDescription: String? = null,
    ) {
        // SrcIn keeps only the vector's alpha and paints it with color, so the icon's own colors
        // are replaced entirely.
        val tint = ColorFilter.tint(color, BlendMode.SrcIn)
        // rememberVectorPainter keeps one painter per ImageVector across recompositions; Fit
        // inside the square of side size keeps the vector's aspect ratio.
        Image(
            painter = rememberVectorPainter(icon),
            contentDescription = contentDescription,
            modifier = modifier.size(size),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
            colorFilter = tint,
        )
    }

    /** The compiled call form of [icon] that decompiled callers use, the size in dp as a number; see [styledText]. */
    @JvmName("iconCall")
    fun icon(icon: ImageVector, color: Color, size: Number, modifier: Modifier?, contentDescription: String?, composer: Composer, changed: Int, defaults: Int) =
        icon(icon, color, size.toFloat().dp, modifier, contentDescription, composer, changed, defaults)

    /** The compiled call form of [icon] that decompiled callers use; see [styledText]. */
    @JvmName("iconDpCall")
    fun icon(icon: ImageVector, color: Color, size: Dp, modifier: Modifier?, contentDescription: String?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // Bits 8 and 16 are modifier and contentDescription, the fourth and fifth parameters;
        // icon, color and size are always used as passed.
        icon(
            icon, color, size,
            if ((defaults and 8) != 0) Modifier else modifier ?: Modifier,
            if ((defaults and 16) != 0) null else contentDescription,
        )
    }

    /**
     * Limits the font scale of [content] to the cap's maximum.
     */
    @JvmStatic
    @Composable
    fun fontScaleCap(
        cap: PlaybackSpeed,
        content: @Composable () -> Unit,
    ) {
        // The ambient Density carries the user's font scale that the cap is compared against.
        val density = LocalDensity.current
        // cap.speed serves as the highest font scale allowed inside.
        val maxFontScale = cap.speed
        // At or below the cap the content runs with the ambient Density unchanged.
        if (density.fontScale <= maxFontScale) {
            content()
        } else {
            // Above the cap a new Density keeps the pixel density but sets fontScale to the cap:
            // with a user scale of 2.0 and a cap of 1.5, sp text inside renders as at 1.5, while
            // dp sizes are unaffected.
            CompositionLocalProvider(LocalDensity provides Density(density.density, maxFontScale)) {
                content()
            }
        }
    }

    /** The compiled call form of [fontScaleCap] that decompiled callers use, with a compiled [content]. */
    @JvmName("fontScaleCapCall")
    fun fontScaleCap(cap: PlaybackSpeed, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) = composeWith(composer) {
        // The (Composer, Int) content is wrapped in a composable lambda that calls it with
        // currentComposer, the composer active at that point, and changed flags of 0.
        fontScaleCap(cap) { content(currentComposer, 0) }
    }

    /**
     * A 70x60 action tile with icon, title and an optional badge in the top-right corner.
     */
    @Composable
    fun card(
        image: ImageVector,
        title: String,
        color: Color = ThemeColors.currentTheme().accent,
        badge: String? = null,
        progress: (() -> Float)? = null,
        onClick: () -> Unit,
    ) {
        // remember keeps one interaction source per tile, so the clickable, the pressed flag and
        // pressScale all observe the same presses across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // pressed drives the shadow elevation, the fill alpha and the border width below.
        val pressed by interactionSource.collectIsPressedAsState()
        // The tile is always enabled here, so every press shrinks it and may trigger the haptic
        // pulse.
        val scale = pressScale(interactionSource, enabled = true)
        // The shape is built once and reused for shadow, layer clip, both backgrounds, border,
        // progress outline and clip, so every edge follows the same outline.
        val shape: Shape = remember { ChamferShape(30f) }
        // The outer Box lets the badge sit over the tile's corner as a sibling of the Column, so
        // it is not scaled, clipped or padded with it.
        Box {
            // Order matters: scale comes first so shadow, fill and border shrink together; padding
            // comes after clickable, so the whole 70x60 tile responds to touch.
            Column(
                modifier = Modifier
                    .scale(scale)
                    .size(70.dp, 60.dp)
                    .shadow(
                        elevation = if (pressed) 10.dp else 5.dp,
                        shape = shape,
                        ambientColor = color,
                        spotColor = color,
                    )
                    .then(
                        if (progress != null) {
                            // progress is invoked inside the layer block rather than during
                            // composition, so its value is taken when the layer is updated.
                            Modifier.graphicsLayer {
                                this.shape = shape
                                // The layer clips to the shape only while progress is below 1; at
                                // 1 or above it stops clipping.
                                clip = progress() < 1f
                            }
                        } else {
                            // Without progress an empty Modifier leaves the chain unchanged.
                            Modifier
                        }
                    )
                    .background(ThemeColors.currentTheme().light, shape)
                    .background(color.copy(alpha = if (pressed) 0.3f else 0.12f), shape)
                    .border(if (pressed) 2.dp else 1.5.dp, color, shape)
                    .then(
                        if (progress != null) {
                            // The overlay is drawn after the content, so it darkens the icon and
                            // title as well as the background.
                            Modifier.drawWithContent {
                                drawContent()
                                // Darken the part that is not done yet
                                val remaining = 1f - progress().coerceIn(0f, 1f)
                                // The overlay reuses the shape with its height scaled by the
                                // remaining fraction, anchored at the top: progress 0.25 leaves
                                // 0.75, covering the top 45 of 60 units; progress 0 covers
                                // everything, and 1 or more gives zero height. Values outside 0..1
                                // are clamped first.
                                drawOutline(
                                    shape.createOutline(Size(size.width, size.height * remaining), layoutDirection, this),
                                    Color.Black.copy(alpha = 0.45f),
                                )
                            }
                        } else {
                            // No progress means no overlay and an unchanged chain.
                            Modifier
                        }
                    )
                    .clip(shape)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClickLabel = title,
                        role = Role.Button,
                        onClick = onClick,
                    )
                    .padding(horizontal = 4.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title doubles as the icon's content description and, through onClickLabel,
                // as the click label.
                icon(image, color, 19.dp, contentDescription = title)
                Spacer(modifier = Modifier.height(5.dp))
                // The font scale is read so the fitted size can be divided by it, keeping the
                // title's rendered width about the same at any user font scale.
                val fontScale = LocalDensity.current.fontScale
                // Size fitted to the tile width, clamped to at least 11sp
                val fitted = max(11f, 60f / (max(1, title.length) * 0.62f) / max(0.5f, fontScale))
                // fitted assumes each character is 0.62 of the font size wide across 60 units: 5
                // characters at scale 1 give 60/3.1 ≈ 19.4sp, while 12 give ≈ 8.1, raised to the
                // 11sp floor. A scale of 2 halves the estimate before the floor; max(1, length)
                // keeps an empty title from dividing by zero, and max(0.5, fontScale) limits the
                // boost for small scales to 2x.
                styledText(title, fitted.coerceAtLeast(11f), color, true, maxLines = 1)
            }
            // A null badge draws nothing; any string, even an empty one, shows the caption.
            if (badge != null) {
                // The badge is aligned to the outer Box's top-right corner and inset 2dp.
                caption(badge, Modifier.align(Alignment.TopEnd).padding(top = 2.dp, end = 2.dp))
            }
        }
    }

    /**
     * A pressable panel row: [leading], then [title].
     */
    @Composable
    fun card(
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        title: String,
        onClick: () -> Unit,
        leading: @Composable () -> Unit,
    ) {
        // Clicks, press scale, haptics and the disabled fade come from pressableBox; the title is
        // also the accessibility click label.
        pressableBox(enabled = enabled, modifier = modifier, onClickLabel = title, onClick = onClick) {
            // panel supplies the surface background, a faint accent border and 10dp padding inside
            // the scaled box.
            Row(
                modifier = Modifier.panel(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // leading is placed first, 8dp before the title, and both are centred vertically.
                leading()
                // The title wraps to at most two lines before ending in an ellipsis.
                styledText(title, 12, ThemeColors.currentTheme().text, true, maxLines = 2)
            }
        }
    }

    /**
     * A box that scales down while pressed and fades out when disabled.
     */
    @JvmStatic
    @Composable
    fun pressableBox(
        enabled: Boolean = true,
        modifier: Modifier = Modifier,
        onClickLabel: String? = null,
        haptic: Boolean = true,
        onClick: () -> Unit,
        content: @Composable () -> Unit,
    ) {
        // remember keeps one interaction source per box, shared by the clickable and pressScale so
        // they see the same press.
        val interactionSource = remember { MutableInteractionSource() }
        // haptic only gates the pulse; the scale still animates while enabled.
        val scale = pressScale(interactionSource, enabled, haptic)
        // indication is null, so the scale and the disabled fade are the only visual feedback;
        // when disabled, clickable ignores clicks and the box is drawn at half alpha.
        Box(
            modifier = modifier
                .scale(scale)
                .alpha(if (enabled) 1f else 0.5f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClickLabel = onClickLabel,
                    role = Role.Button,
                    onClick = onClick,
                )
        ) {
            // content is drawn inside the scaled, faded box, so it shrinks and fades with it.
            content()
        }
    }

    /** The compiled call form of [pressableBox] that decompiled callers use, with a compiled [content]; see [styledText]. */
    @JvmName("pressableBoxCall")
    fun pressableBox(enabled: Boolean, modifier: Modifier?, onClickLabel: String?, haptic: Boolean, onClick: () -> Any?, content: (Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // Bits: 1 is enabled, 2 modifier, 4 onClickLabel, 8 haptic; true defaults are applied by
        // OR-ing with the set bit. The cast only changes onClick's static type, and whatever it
        // returns is ignored.
        @Suppress("UNCHECKED_CAST")
        pressableBox(
            enabled || (defaults and 1) != 0,
            if ((defaults and 2) != 0) Modifier else modifier ?: Modifier,
            if ((defaults and 4) != 0) null else onClickLabel,
            haptic || (defaults and 8) != 0,
            onClick as () -> Unit,
        ) { content(currentComposer, 0) }
    }

    /**
     * A selectable chip with optional leading icon; filled with [color] when selected.
     */
    @Composable
    fun chip(
        text: String,
        color: Color = ThemeColors.currentTheme().accent,
        selected: Boolean = false,
        enabled: Boolean = true,
        modifier: Modifier = Modifier,
        minHeight: Dp = 0.dp,
        fontSize: Int = 12,
        leadingIcon: ImageVector? = null,
        onClick: () -> Unit,
    ) {
        // remember keeps one interaction source per chip, shared by the clickable, pressed and
        // pressScale.
        val interactionSource = remember { MutableInteractionSource() }
        // pressed picks the fill alpha, shadow and border width.
        val pressed by interactionSource.collectIsPressedAsState()
        // A disabled chip neither shrinks nor pulses when touched.
        val scale = pressScale(interactionSource, enabled)
        // Four cases: selected at rest is fully filled, selected and pressed 0.75, unselected and
        // pressed 0.22, and unselected at rest 0, so only the border shows.
        val fillAlpha = if (selected) {
            // Pressing a selected chip lightens its fill slightly.
            if (pressed) 0.75f else 1f
        } else {
            // Pressing an unselected chip gives a faint tint.
            if (pressed) 0.22f else 0f
        }

        // Disabled chips fade to 0.4, below pressableBox's 0.5, and the shadow appears only while
        // pressed. clickable comes before the minimum height and padding, so the padded area is
        // clickable too; the default minHeight of 0.dp sets no minimum.
        Box(
            contentAlignment = Alignment.Center,
            modifier = modifier
                .scale(scale)
                .alpha(if (enabled) 1f else 0.4f)
                .shadow(if (pressed) 8.dp else 0.dp, ambientColor = color, spotColor = color)
                .background(color.copy(alpha = fillAlpha), RectangleShape)
                .border(if (pressed) 2.dp else 1.dp, color, RectangleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                )
                .defaultMinSize(minHeight = minHeight)
                .padding(horizontal = 12.dp, vertical = 9.dp)
        ) {
            // A selected chip puts text in the palette's button color over its solid fill; an
            // unselected one uses color on a transparent fill.
            val textColor = if (selected) ThemeColors.currentTheme().button else color
            // The chip's text is limited to PlaybackSpeed.LINE's speed as font scale; the icon,
            // sized in dp, is not affected by font scale at all.
            fontScaleCap(PlaybackSpeed.LINE) {
                // The icon and text are centred vertically against each other.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Compose icon if present
                    if (leadingIcon != null) {
                        // The icon side equals fontSize in dp, so fontSize 12 gives a 12dp icon
                        // beside 12sp text.
                        icon(leadingIcon, textColor, fontSize.dp)
                        // A fixed 4dp gap, added only when an icon is present.
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    // The label always stays on one line with an ellipsis.
                    styledText(text, fontSize, textColor, true, maxLines = 1)
                }
            }
        }
    }

    /**
     * The compiled call form of [chip] that decompiled callers use, the minimum height in dp as a
     * Float; see [styledText].
     */
    @JvmName("chipCall")
    fun chip(text: String, color: Color, selected: Boolean, enabled: Boolean, modifier: Modifier?, minHeight: Float, fontSize: Int, leadingIcon: ImageVector?, onClick: () -> Any?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // Bits: 2 color (falls back to the current theme's accent), 4 selected, 8 enabled (OR-ed,
        // since its default is true), 16 modifier, 32 minHeight (0.dp), 64 fontSize (12), 128
        // leadingIcon; text and onClick are always used. The Float height is wrapped in Dp.
        @Suppress("UNCHECKED_CAST")
        chip(
            text,
            if ((defaults and 2) != 0) ThemeColors.currentTheme().accent else color,
            selected && (defaults and 4) == 0,
            enabled || (defaults and 8) != 0,
            if ((defaults and 16) != 0) Modifier else modifier ?: Modifier,
            if ((defaults and 32) != 0) 0.dp else Dp(minHeight),
            if ((defaults and 64) != 0) 12 else fontSize,
            if ((defaults and 128) != 0) null else leadingIcon,
            onClick as () -> Unit,
        )
    }

    /** [chip] in its compiled call form with the minimum height as a Dp. */
    @JvmName("chipDpCall")
    fun chip(text: String, color: Color, selected: Boolean, enabled: Boolean, modifier: Modifier?, minHeight: Dp, fontSize: Int, leadingIcon: ImageVector?, onClick: () -> Any?, composer: Composer, changed: Int, defaults: Int) =
        chip(text, color, selected, enabled, modifier, minHeight.value, fontSize, leadingIcon, onClick, composer, changed, defaults)

    /** [chip] in its compiled call form with the color as packed ARGB (ColorKt's Color(Long)). */
    @JvmStatic
    fun chip(text: String, color: Long, selected: Boolean, enabled: Boolean, modifier: Modifier?, minHeight: Float, fontSize: Int, leadingIcon: ImageVector?, onClick: () -> Any?, composer: Composer, changed: Int, defaults: Int) =
        chip(text, Color(color.toULong()), selected, enabled, modifier, minHeight, fontSize, leadingIcon, onClick, composer, changed, defaults)

    /**
     * A small badge: white text on a rounded danger-colored background.
     */
    @JvmStatic
    @Composable
    fun caption(
        text: String,
        modifier: Modifier,
    ) {
        // extraBold overrides bold, so the text is ExtraBold 11sp white. The background is applied
        // before the minimum size and padding, so it covers the full at-least 18x18dp box;
        // RoundedCornerShape with an Int argument takes percent, giving corners of 9% of the
        // shorter side.
        styledText(
            text,
            size = 11,
            color = Color.White,
            bold = true,
            modifier = modifier
                .background(ThemeColors.currentTheme().danger, RoundedCornerShape(9))
                .defaultMinSize(18.dp, 18.dp)
                .padding(horizontal = 4.dp, vertical = 1.dp),
            textAlign = TextAlign.Center,
            extraBold = true,
        )
    }

    /** The compiled call form of [caption] that decompiled callers use. */
    @JvmName("captionCall")
    fun caption(text: String, modifier: Modifier, composer: Composer, changed: Int) = composeWith(composer) {
        // caption has no defaults, so the defaults mask is not needed here.
        caption(text, modifier)
    }

    /**
     * Avatar circle bordered in the faction color, with an optional level badge.
     */
    @Composable
    fun avatar(
        imageUrl: String?,
        faction: String?,
        size: Dp,
        level: Int? = null,
        badgeSize: Dp? = null,
        name: String? = null,
    ) {
        // The first letter or digit after trimming, e.g. "  @x1" gives 'x', shown as "X"; a null,
        // blank or symbol-only name gives null.
        val initial = name?.trim()?.firstOrNull { it.isLetterOrDigit() }
        // The badge sits in this unclipped outer box rather than the clipped circle, so the
        // circle's clip does not cut it.
        Box(
            modifier = Modifier.size(size)
        ) {
            // The circle clip comes first, so the 2dp border in the faction color is drawn inside
            // it along the rim.
            Box(
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape)
                    .border(2.dp, accentColor(faction), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Priority is a non-empty URL, then the initial, then the faction symbol. Because
                // the URL branch wins, the circle shows only its border until the image loads.
                when {
                    // If avatar is a URL, show image; otherwise show initial letter
                    !imageUrl.isNullOrEmpty() -> {
                        // The image fills the avatar's square and is cut to the circle by the clip
                        // above.
                        ImageLoader(imageUrl, Modifier.size(size))
                    }
                    // Show initial letter
                    initial != null -> {
                        // The initial's size is 0.44 times the avatar's dp value, used as sp and
                        // truncated: a 48dp avatar gives 21.12, so 21sp.
                        styledText(initial.toString().uppercase(), size = (0.44f * size.value).toInt(), color = accentColor(faction), bold = true, maxLines = 1)
                    }
                    // Show faction symbol
                    else -> {
                        // The symbol is smaller at 0.35: a 48dp avatar gives 16.8, so 16sp.
                        styledText(symbolFor(faction), size = (0.35f * size.value).toInt(), color = accentColor(faction), bold = true)
                    }
                }
            }

            // Without badgeSize the badge is 0.36 of the avatar but at least 20dp: 48dp gives
            // 17.28, raised to 20; 80dp gives 28.8. The offset pushes it 2dp left and down, past
            // the circle's corner.
            if (level != null) {
                // Badge at bottom-left
                levelBadge(
                    level,
                    faction,
                    badgeSize ?: max(20f, 0.36f * size.value).dp,
                    Modifier.align(Alignment.BottomStart).offset(x = (-2).dp, y = 2.dp),
                )
            }
        }
    }

    /** The compiled call form of [avatar] that decompiled callers use, sizes in dp as Floats; see [styledText]. */
    @JvmName("avatarCall")
    fun avatar(imageUrl: String?, faction: String?, size: Float, level: Int?, badgeSize: Float?, name: String?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // Bits: 8 level, 16 badgeSize, 32 name; imageUrl, faction and size are always used, and
        // Float sizes are wrapped in Dp.
        avatar(
            imageUrl, faction, Dp(size),
            if ((defaults and 8) != 0) null else level,
            if ((defaults and 16) != 0) null else badgeSize?.let { Dp(it) },
            if ((defaults and 32) != 0) null else name,
        )
    }

    /** [styledText] in its compiled call form with the color as packed ARGB, for static Java calls. */
    @JvmStatic
    @JvmName("styledText")
    fun styledText(text: String, size: Number, color: Long, bold: Boolean, modifier: Modifier?, maxLines: Int, textAlign: TextAlign?, letterSpacing: Float, extraBold: Boolean, composer: Composer, changed: Int, defaults: Int) =
        styledText(text, size, Color(color.toULong()), bold, modifier, maxLines, textAlign, letterSpacing, extraBold, composer, changed, defaults)

    /** [avatar] in its compiled call form with the badge size as a Dp, for static Java calls. */
    @JvmStatic
    @JvmName("avatar")
    fun avatarDp(imageUrl: String?, faction: String?, size: Float, level: Int?, badgeSize: Dp?, name: String?, composer: Composer, changed: Int, defaults: Int) =
        avatar(imageUrl, faction, size, level, badgeSize?.value, name, composer, changed, defaults)

    /** The tile [card] in its compiled call form with the color as packed ARGB, for static Java calls; see [styledText]. */
    @JvmStatic
    fun card(image: ImageVector, title: String, color: Long, badge: String?, progress: Function0<*>?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // Bits: 4 color (falls back to the current theme's accent), 8 badge, 16 progress. The Long
        // color is rebuilt as a Color from its packed ULong value. Each progress read casts the
        // function's result to Float, so a function returning anything else throws
        // ClassCastException when the tile reads it. onClick's result is ignored.
        card(
            image, title,
            if ((defaults and 4) != 0) ThemeColors.currentTheme().accent else Color(color.toULong()),
            if ((defaults and 8) != 0) null else badge,
            if ((defaults and 16) != 0 || progress == null) null else { { progress.invoke() as Float } },
        ) { onClick.invoke() }
    }

    /** [pressableBox] in its compiled call form with a ComposableLambda [content], for static Java calls. */
    @JvmStatic
    fun pressableBox(enabled: Boolean, modifier: Modifier?, onClickLabel: String?, haptic: Boolean, onClick: Function0<*>, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) =
        pressableBox(enabled, modifier, onClickLabel, haptic, onClick, content as (Composer, Int) -> Any?, composer, changed, defaults)

    /**
     * [dividerWithLabel] in the compiled call form some Java callers write, flags first and the label
     * after the modifier; bit 1 of [defaults] takes the default modifier.
     */
    @JvmStatic
    fun dividerWithLabel(changed: Int, defaults: Int, modifier: Modifier?, label: String, composer: Composer) = composeWith(composer) {
        // The label and modifier come in a different order here; bit 2 stands for modifier,
        // dividerWithLabel's second parameter, and the label is always used.
        dividerWithLabel(label, if ((defaults and 2) != 0) Modifier else modifier ?: Modifier)
    }

    /** [fontScaleCap] in its compiled call form with a ComposableLambda [content], for static Java calls. */
    @JvmStatic
    fun fontScaleCap(cap: PlaybackSpeed, content: ComposableLambda, composer: Composer, changed: Int) =
        fontScaleCap(cap, content as (Composer, Int) -> Any?, composer, changed)

    /**
     * A horizontal bar filled to [percentage] percent.
     */
    @Composable
    fun progressRing(
        percentage: Double,
        colorValue: Color,
        height: Dp,
        modifier: Modifier,
    ) {
        // The height comes from height; the width must come from the passed modifier.
        Canvas(modifier = modifier.height(height)) {
            // percentage runs from 0 to 100 and is clamped: 40 gives 0.4, 150 fills the bar and -5
            // leaves it empty.
            val fraction = (percentage / 100.0).coerceIn(0.0, 1.0).toFloat()
            // The track is the same color at 20% alpha over the whole area.
            drawRect(colorValue.copy(alpha = 0.2f))
            // The fill grows from the left: 0.4 of a 200px-wide canvas draws 80px.
            drawRect(colorValue, size = Size(size.width * fraction, size.height))
        }
    }

    /**
     * A horizontal bar filled to [fraction], from 0 to 1.
     */
    @Composable
    fun progressBar(
        fraction: Float,
        color: Color,
        height: Dp,
        modifier: Modifier,
    ) {
        // fraction is scaled to percent, so 0.4 becomes 40.0; values outside 0..1 are clamped by
        // progressRing.
        progressRing(fraction * 100.0, color, height, modifier)
    }

    /**
     * A labelled divider — visually distinct section separator.
     */
    @Composable
    fun dividerWithLabel(
        label: String,
        modifier: Modifier = Modifier,
    ) {
        // The two lines share the width left after the label equally, which keeps the label
        // centred; each is 1dp tall in textSecondary at 35% alpha.
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left line
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(ThemeColors.currentTheme().textSecondary.copy(alpha = 0.35f))
            )

            // The label's font scale is limited to PlaybackSpeed.LINE's speed.
            fontScaleCap(PlaybackSpeed.LINE) {
                // 8dp on each side keeps the label clear of the lines.
                styledText(label, size = 12, color = ThemeColors.currentTheme().textSecondary, bold = true, modifier = Modifier.padding(horizontal = 8.dp))
            }

            // Right line
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(ThemeColors.currentTheme().textSecondary.copy(alpha = 0.35f))
            )
        }
    }

    /**
     * Panel background with a thin border in [color] and 10dp inner padding.
     */
    fun Modifier.panel(color: Color = ThemeColors.currentTheme().accent): Modifier =
        this.background(ThemeColors.currentTheme().surface, RectangleShape)
            .border(1.dp, color.copy(alpha = 0.45f), RectangleShape)
            .padding(10.dp)

    /**
     * Scale for interactive elements: springs to 0.93 while pressed and enabled.
     */
    @Composable
    fun pressScale(
        source: MutableInteractionSource,
        enabled: Boolean,
        haptic: Boolean = true,
    ): Float {
        // The State object is kept so the effect can read the latest press value when it runs.
        val pressedState = source.collectIsPressedAsState()
        // The current value serves as the effect key.
        val pressed = pressedState.value
        // The effect restarts every time pressed flips, on press and on release.
        LaunchedEffect(pressed) {
            // The state is checked again inside the effect, so only a change to pressed can pulse,
            // and only when enabled and haptic. enabled and haptic are not keys; the effect uses
            // the values from the composition that launched it.
            if (pressedState.value && enabled && haptic) {
                // Plays the shared haptic pulse once per press.
                Haptics.playAmbientPulse()
            }
        }
        // The target is 0.93 while pressed and enabled, otherwise 1; a damping ratio of 0.6 lets
        // the scale overshoot a little before settling. The label names the animation for tooling.
        val scale by animateFloatAsState(
            targetValue = if (pressedState.value && enabled) 0.93f else 1f,
            animationSpec = spring(dampingRatio = 0.6f, stiffness = 400f),
            label = "press",
        )
        // Reading the delegated value here makes the caller recompose on every frame of the
        // animation.
        return scale
    }

    /**
     * The app's font: the bundled regular, semibold and bold weights.
     */
    val DefaultFontFamily = FontFamily(
        Font(R.font.jetbrains_weight_regular, FontWeight.Normal),
        Font(R.font.jetbrains_weight_semibold, FontWeight.SemiBold),
        Font(R.font.jetbrains_weight_bold, FontWeight.Bold),
    )

    /**
     * The colors of one theme; darkColors and lightColors fill every slot.
     */
    data class ColorPalette(
        val background: Color,
        val surface: Color,
        val card: Color,
        val border: Color,
        val text: Color,
        val textSecondary: Color,
        val stroke: Color,
        val highlight: Color,
        val button: Color,
        val light: Color,
        val accent: Color,
        val accentSecondary: Color,
        val primary: Color,
        val accentBright: Color,
        val accentDim: Color,
        val disabled: Color,
        val danger: Color,
        val warning: Color,
        val warmText: Color,
        val redDeep: Color,
        val orangeBright: Color,
        val surfaceDark: Color,
        val surfaceDarker: Color,
        val swatches: List<Color>,
    )

    /**
     * A round badge in the faction color with the level number.
     */
    @Composable
    fun levelBadge(
        level: Int,
        faction: String?,
        size: Dp,
        modifier: Modifier,
    ) {
        // The circle is filled with the faction color and ringed by a 1dp border in the theme's
        // background color.
        Box(
            modifier = modifier
                .size(size)
                .background(accentColor(faction), CircleShape)
                .border(1.dp, ThemeColors.currentTheme().background, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The number is half the badge's dp value in sp, truncated: a 20dp badge gives 10sp,
            // drawn in the theme's button color.
            styledText(level.toString(), size = (0.5f * size.value).toInt(), color = ThemeColors.currentTheme().button, bold = true, maxLines = 1)
        }
    }

    /**
     * The picture at [url] from ImageCache; nothing is drawn until it has loaded.
     */
    @Composable
    fun ImageLoader(
        url: String,
        modifier: Modifier,
    ) {
        // The state starts null and the loader runs again whenever url changes, storing
        // ImageCache's result.
        val bitmap by produceState<Bitmap?>(null, url) { value = ImageCache.loadBitmap(url) }
        // While the bitmap is null nothing is emitted, so no placeholder is drawn.
        bitmap?.let {
            // Crop fills the bounds and cuts what overflows; in avatar the circle clip then rounds
            // it.
            Image(it.asImageBitmap(), contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
        }
    }
}

/** Runs [content] in [composer]: the compiled call form of a composable, for callers that hold a composer. */
internal fun composeWith(composer: Composer, content: @Composable () -> Unit) {
    // The @Composable lambda is cast to a function of (Composer, Int) and called with the given
    // composer and a changed mask of 0, so its body runs inside that composer's composition.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}
