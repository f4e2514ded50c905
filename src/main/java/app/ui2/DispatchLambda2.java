/*
 * Serves as the redraw function for one of six composables, chosen by kind: ScreenContent, a
 * player card, an item card, a content frame, a parcel panel, or a labelled divider for any other
 * kind. The two Object fields and two int fields hold different things for each kind. The four
 * constructors fill them in different orders, so each constructor must be matched to the case that
 * casts its fields.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class DispatchLambda2 implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int index;
    public final int flags;

    /**
     * General form: index takes the first int, flags the second and kind the third, and invoke
     * casts first and second according to kind.
     */
    public DispatchLambda2(int i, int i2, int i3, Object obj, Object obj2) {
        this.kind = i3;
        this.first = obj;
        this.second = obj2;
        this.index = i;
        this.flags = i2;
    }

    /**
     * Always builds a kind 1 player-card entry; the fifth int argument is not stored.
     */
    public DispatchLambda2(GameViewModel gameViewModel, KeyInfo keyInfo, int i, int i2, int i3) {
        this.kind = 1;
        this.first = gameViewModel;
        this.second = keyInfo;
        this.index = i;
        this.flags = i2;
    }

    /**
     * For kinds whose first value is a GameViewModel. The int order differs from the general
     * constructor: index comes from the second argument, flags from the fourth and kind from the
     * fifth.
     */
    public DispatchLambda2(GameViewModel gameViewModel, int i, Object obj, int i2, int i3) {
        this.kind = i3;
        this.first = gameViewModel;
        this.index = i;
        this.second = obj;
        this.flags = i2;
    }

    /**
     * Always builds kind 3, with the modifier stored in first and the content lambda in second.
     */
    public DispatchLambda2(int i, Modifier modifier, ComposableLambda composableLambda, int i2) {
        this.kind = 3;
        this.index = i;
        this.first = modifier;
        this.second = composableLambda;
        this.flags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // For kind 0, index serves as the changed flags and flags is passed through
                // separately, the reverse of kinds 2 to 4.
                int i = this.index | 1;
                ComposableLambda contentLambda = (ComposableLambda) this.second;
                int i2 = this.flags;
                GameScreensKt.ScreenContent((GameViewModel) this.first, contentLambda, composer, ComposeUpdater.updateChangedFlags(i), i2);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Kind 1 passes a fixed changed value of 1 and forwards index and flags to the
                // card as data.
                int iUpdateChangedFlags = ComposeUpdater.updateChangedFlags(1);
                GameViewModel gameViewModel = (GameViewModel) this.first;
                KeyInfo checker = (KeyInfo) this.second;
                int index = this.index;
                int cached = this.flags;
                GameScreens3.renderPlayerCard(gameViewModel, checker, index, cached, composer2, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int i3 = this.flags | 1;
                GameViewModel gameViewModel2 = (GameViewModel) this.first;
                int i4 = this.index;
                Modifier fillWidth = (Modifier) this.second;
                GameScreens.drawItemCard(gameViewModel2, i4, fillWidth, composer3, ComposeUpdater.updateChangedFlags(i3));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                int i5 = this.flags | 1;
                ComposableLambda f = (ComposableLambda) this.second;
                GameScreens.ContentFrame(this.index, (Modifier) this.first, f, composer4, ComposeUpdater.updateChangedFlags(i5));
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i6 = this.flags | 1;
                GameViewModel gameViewModel3 = (GameViewModel) this.first;
                int i7 = this.index;
                Pile portalItem = (Pile) this.second;
                GameScreens.renderParcelPanel(gameViewModel3, i7, portalItem, composer5, ComposeUpdater.updateChangedFlags(i6));
                return Unit.INSTANCE;
            default:
                Composer composer6 = (Composer) obj;
                ((Number) obj2).getClass();
                // As in kind 0, index supplies the changed flags; first must hold the String and
                // second the Modifier.
                int i8 = this.index | 1;
                int l = this.flags;
                Modifier modifier = (Modifier) this.second;
                String tab = (String) this.first;
                Theme.dividerWithLabel(ComposeUpdater.updateChangedFlags(i8), l, modifier, tab, composer6);
                return Unit.INSTANCE;
        }
    }
}
