/*
 * Composable callback that draws one DialogUi.CardRow from 22 captured values: text, numbers,
 * booleans, a modifier and five Function0 callbacks. Each invocation passes every field in
 * declaration order together with the Composer it receives, so the row always renders with the
 * values captured at construction.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ImageSaveAction implements Function2 {
    public final String name;
    public final String path;
    public final long size;
    public final boolean checked;
    public final int maxLines;
    public final float weight;
    public final boolean selected;
    /**
     * Boxed Integer, so it may be null, unlike the primitive fields around it.
     */
    public final Integer badge;
    public final boolean dismissible;
    public final String subtitle;
    public final int iconRes;
    public final Modifier modifier;
    public final String tag;
    public final boolean expanded;
    public final boolean highlighted;
    public final boolean important;
    public final boolean dimmed;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final Function0 onMore;
    public final Function0 onRetry;

    /**
     * Arguments map to fields strictly by position. Any reordering here must be mirrored in the
     * CardRow call, because many neighbouring parameters share a type and a swap would still
     * compile.
     */
    public ImageSaveAction(String str, String str2, long j, boolean z, int i, float f, boolean z2, Integer num, boolean z3, String str3, int i2, Modifier modifier, String str4, boolean z4, boolean z5, boolean z6, boolean z7, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, int i3) {
        this.name = str;
        this.path = str2;
        this.size = j;
        this.checked = z;
        this.maxLines = i;
        this.weight = f;
        this.selected = z2;
        this.badge = num;
        this.dismissible = z3;
        this.subtitle = str3;
        this.iconRes = i2;
        this.modifier = modifier;
        this.tag = str4;
        this.expanded = z4;
        this.highlighted = z5;
        this.important = z6;
        this.dimmed = z7;
        this.onClick = function0;
        this.onLongClick = function02;
        this.onDismiss = function03;
        this.onMore = function04;
        this.onRetry = function05;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Changed flags are fixed at updateChangedFlags(1) rather than taken from the caller; the
        // int read from obj2 above only checks its type.
        DialogUi.CardRow(this.name, this.path, this.size, this.checked, this.maxLines, this.weight, this.selected, this.badge, this.dismissible, this.subtitle, this.iconRes, this.modifier, this.tag, this.expanded, this.highlighted, this.important, this.dimmed, this.onClick, this.onLongClick, this.onDismiss, this.onMore, this.onRetry, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
