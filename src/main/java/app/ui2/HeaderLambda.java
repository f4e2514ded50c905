/*
 * Restart lambda that calls a composable again with a captured integer text value and Modifier.
 * Index 0 calls GameScreens3.renderPlayIcon and any other index calls GameScreens.PanelContent,
 * each with flags from updateChangedFlags(1).
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class HeaderLambda implements Function2 {
    public final int index;
    public final int $text;
    public final Modifier $modifier;

    /**
     * The last argument selects the branch, while text and modifier are stored exactly as passed.
     */
    public HeaderLambda(int i, Modifier modifier, int i2, int i3) {
        this.index = i3;
        this.$text = i;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        switch (this.index) {
            case 0:
                int iC0 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.renderPlayIcon(this.$text, iC0, this.$modifier, composer);
                break;
            default:
                int iC02 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.PanelContent(this.$text, iC02, this.$modifier, composer);
                break;
        }
        return Unit.INSTANCE;
    }
}
