/*
 * Composable body, run as a Function2 of Composer and change flags, that draws one full-width
 * status badge. It picks a background and a framing modifier from active and selected, and
 * attaches accessibility text from a remembered BadgeSemantics that replaces any semantics of the
 * children. It hosts StatusBadgeContent in a BoxWithConstraints centred in the badge. description,
 * onClick and actionLabel reach only the semantics; the visible content gets active, selected,
 * color, title, compact, wide and subtitle.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;

public final class StatusBadge implements Function2 {
    public final boolean $active;
    public final boolean $selected;
    public final long $color;
    public final String $title;
    public final String $subtitle;
    public final String $description;
    public final Function0 $onClick;
    public final String $actionLabel;
    public final boolean $compact;
    public final boolean $wide;

    public StatusBadge(boolean active, boolean selected, long color, String title, String subtitle, String description,
            Function0 onClick, String actionLabel, boolean compact, boolean wide) {
        this.$active = active;
        this.$selected = selected;
        this.$color = color;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$description = description;
        this.$onClick = onClick;
        this.$actionLabel = actionLabel;
        this.$compact = compact;
        this.$wide = wide;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the two low flag bits equal 2, the caller reported no change, so if the composer
        // allows skipping, the whole badge is skipped.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier companion = Modifier.Companion;
            Modifier sized = androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(companion, 1.0f), Sizes2.largeSize);
            long color = this.$color;
            boolean selected = this.$selected;
            boolean active = this.$active;
            // Inactive uses the theme's textSecondary; active and selected uses color; active and
            // unselected uses L0.x.c(0.55f, accent) of the current theme.
            long background = !active ? ThemeColors.currentTheme().textSecondary : selected ? color : L0.x.c(0.55f, ThemeColors.currentTheme().accent);
            androidx.compose.ui.graphics.Shape shape = RectangleShapeKt.getRectangleShape();
            // Only active badges add q3.a_2.j with width 1.5, the same shape and L0.x.c of color
            // at 0.7 while unselected or 1.0 when selected; inactive ones add Modifier.Companion,
            // which leaves the chain as it is.
            Modifier styled = androidx.compose.foundation.a_2.b(sized, background, shape)
                    .then(active ? q3.a_2.j(companion, (float) 1.5d, L0.x.c(!selected ? 0.7f : 1.0f, color), shape) : companion);
            // The replace group gives the remembered semantics a slot of its own, closed by
            // endReplaceGroup before the modifier is used.
            composer.startReplaceGroup(937737070);
            String title = this.$title;
            // Every input that BadgeSemantics captures is compared, so a change in any of them
            // rebuilds it.
            boolean changed = composer.changed(title) | composer.changed(null) | composer.changed(this.$subtitle) | composer.changed(this.$description) | composer.changed(this.$onClick);
            String actionLabel = this.$actionLabel;
            boolean changedAny = changed | composer.changed(actionLabel);
            Object remembered = composer.rememberedValue();
            // A new BadgeSemantics is built only when a compared input changed or rememberedValue() returned the
            // Composer.Empty marker. Otherwise the stored block is reused.
            if (changedAny || remembered == Composer.Companion.getEmpty()) {
                BadgeSemantics semantics = new BadgeSemantics(title, this.$subtitle, this.$description, this.$onClick, actionLabel, 9);
                composer.updateRememberedValue(semantics);
                remembered = semantics;
            }
            Function1 semanticsBlock = (Function1) remembered;
            composer.endReplaceGroup();
            // clearAndSetSemantics drops the semantics of everything inside, so accessibility
            // services see the remembered block alone.
            Modifier withSemantics = SemanticsModifierKt.clearAndSetSemantics(styled, semanticsBlock);
            Alignment alignment = Alignment.Companion.getCenter();
            // The content lambda is remembered under a fixed key and receives just the fields it
            // draws with.
            BoxWithConstraintsKt.BoxWithConstraints(withSemantics, alignment, false,
                    (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-317113432, true, new StatusBadgeContent(this.$active, this.$selected, this.$color, title, this.$compact, this.$wide, this.$subtitle), composer, 54),
                    composer, 3120, 4);
        }
        return Unit.INSTANCE;
    }
}
