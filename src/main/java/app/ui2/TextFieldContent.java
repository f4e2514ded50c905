package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Content wrapper that holds the 22 arguments DialogUi.CardRow needs and renders them on invoke.
 */
public final class TextFieldContent implements Function2 {
    public final String title;
    public final String sub;
    public final long val;
    public final boolean bReadOnly;
    public final int maxLength;
    public final float fraction;
    public final boolean bHighlighted;
    public final Integer count;
    public final boolean bCode;
    public final String code;
    public final int style;
    public final Modifier modifier;
    public final String tag;
    public final boolean bSpan;
    public final boolean bDesc;
    public final boolean bStrikethrough;
    public final boolean bBulletList;
    public final Function0 onUpdate;
    public final Function0 onRefresh;
    public final Function0 onHoverStart;
    public final Function0 onHoverMove;
    public final Function0 onHoverEnd;

    /**
     * count is a nullable Integer and goes to CardRow unchanged, null included.
     */
    public TextFieldContent(String title, String sub, long val, boolean bReadOnly, int maxLength, float fraction, boolean bHighlighted, Integer count, boolean bCode, String code, int style, Modifier modifier, String tag, boolean bSpan, boolean bDesc, boolean bStrikethrough, boolean bBulletList, Function0 onUpdate, Function0 onRefresh, Function0 onHoverStart, Function0 onHoverMove, Function0 onHoverEnd) {
        this.title = title;
        this.sub = sub;
        this.val = val;
        this.bReadOnly = bReadOnly;
        this.maxLength = maxLength;
        this.fraction = fraction;
        this.bHighlighted = bHighlighted;
        this.count = count;
        this.bCode = bCode;
        this.code = code;
        this.style = style;
        this.modifier = modifier;
        this.tag = tag;
        this.bSpan = bSpan;
        this.bDesc = bDesc;
        this.bStrikethrough = bStrikethrough;
        this.bBulletList = bBulletList;
        this.onUpdate = onUpdate;
        this.onRefresh = onRefresh;
        this.onHoverStart = onHoverStart;
        this.onHoverMove = onHoverMove;
        this.onHoverEnd = onHoverEnd;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits of flagsArg equal 2 and composer.getSkipping() returns true, composer.skipToGroupEnd() is
        // called and CardRow is not rendered.
        if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Function0 onHoverEnd = this.onHoverEnd;
            // Arguments follow the constructor's parameter order, and the last one is always 0.
            // Many neighbours share a type, such as five booleans and five Function0 callbacks, so
            // a swap would still compile.
            DialogUi.CardRow(title, sub, val, bReadOnly, maxLength, fraction, bHighlighted, count, bCode, code, style, modifier, tag, bSpan, bDesc, bStrikethrough, bBulletList, onUpdate, onRefresh, onHoverStart, onHoverMove, onHoverEnd, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
