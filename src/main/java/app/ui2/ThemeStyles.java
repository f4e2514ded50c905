package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Built once at class load. Each style pairs a DialogContent entry with false and its own fixed
 * integer.
 */
public abstract class ThemeStyles {
    public static final androidx.compose.runtime.internal.ComposableLambda primaryStyle;
    public static final androidx.compose.runtime.internal.ComposableLambda secondaryStyle;
    public static final androidx.compose.runtime.internal.ComposableLambda tertiaryStyle;

    static {
        Object block = DialogContent.LayoutBlock;
        primaryStyle = new ComposableLambdaImpl(1448095440, false, block);
        Object block2 = DialogContent.TextBlock;
        secondaryStyle = new ComposableLambdaImpl(936754253, false, block2);
        Object block3 = DialogContent.TryAgainButton;
        tertiaryStyle = new ComposableLambdaImpl(-511835521, false, block3);
    }
}
