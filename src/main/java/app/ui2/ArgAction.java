/*
 * Adapts one of three composable screen functions to a two-argument function that receives the
 * Composer, with mode choosing the target. The view model, action and int value are captured at
 * construction and forwarded unchanged on each call, so the same object can be handed to Compose
 * as a restart block that redraws the same element with the same inputs.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ArgAction implements Function2 {

    /**
     * Modes 0 to 3 draw the new-round button, modes 4 to 6 draw an item slot, and any other value
     * draws the cipher screen.
     */
    public final int mode;
    public final GameViewModel viewModel;
    /**
     * Serves as changed-flags bits for the button and cipher screens, but is passed as the first
     * data argument to drawItemSlot in modes 4 to 6.
     */
    public final int value;
    public final Function0 action;

    public ArgAction(int value, int ignored, int mode, Function0 action, GameViewModel viewModel) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.value = value;
        this.action = action;
    }

    public ArgAction(GameViewModel viewModel, Function0 action, int value, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.action = action;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the first argument is used, as the Composer; the second is ignored.
        Composer composer = (Composer) obj;
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // The lowest bit is forced on before Compose adjusts the flags, so a value of 6
                // becomes 7.
                int n = RecomposeScopeImplKt.updateChangedFlags(this.value | 0x1);
                RoundScreens.showNewRoundButton(this.viewModel,
                        this.action,
                        composer,
                        n
                    );
                return Unit.INSTANCE;
            }
            case 4:
            case 5:
            case 6: {
                // In these modes value is data rather than flags, so the flags are built from 1
                // alone.
                int n = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.drawItemSlot(this.value, n, this.action, composer, this.viewModel);
                return Unit.INSTANCE;
            }
            default: {
                int n = RecomposeScopeImplKt.updateChangedFlags(this.value | 0x1);
                GameScreens.showCipherScreen(this.viewModel,
                        this.action,
                        composer,
                        n);
                return Unit.INSTANCE;
            }
        }
    }
}
