/*
 * Sends a Composer and flag to one of eight screen composables, picked by which. Every target
 * takes the captured GameViewModel and Function0 action in that order. Cases 0 and 1 both call
 * PhotoSendingStatus, and case 7 and any other value call showHonorBoard. Each call unboxes the
 * incoming flag and drops it, then passes updateChangedFlags(49) as the changed mask.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchLambda3 implements Function2 {
    public final Function0 action;
    public final GameViewModel owner;
    public final int which;

    public DispatchLambda3(GameViewModel owner, Function0 action, int idx, int which) {
        this.which = which;
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        Composer composer;
        switch (which) {
            case 0:
                composer = (Composer) obj1;
                ((Number) obj2).intValue();
                // 49 is 0b110001. It sets the force bit plus bits 4 and 5, which fall in the group
                // of the second parameter, the action.
                GameScreensKt.PhotoSendingStatus(owner, action, composer,
                        RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            // This repeats case 0 exactly, so a caller may use 0 or 1 and get the same
            // PhotoSendingStatus call.
            case 1:
                composer = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreensKt.PhotoSendingStatus(owner, action, composer,
                        RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 2:
                composer = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreensKt.FeedScreen(owner, action, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 3:
                composer = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens3.showInbox(owner, action, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 4:
                composer = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens2.RoundResultScreen(owner, action, composer,
                        RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 5:
                composer = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens.GameOverlay(owner, action, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 6:
                composer = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens.openButton(owner, action, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            // An unknown which ends up here and shows the honor board rather than throwing.
            default:
                composer = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens4.showHonorBoard(owner, action, composer,
                        RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
        }
    }
}
