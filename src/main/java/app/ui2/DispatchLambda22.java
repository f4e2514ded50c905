/*
 * A Function2 that takes a Composer and an int flag, then calls one of nineteen composables with
 * the two captured values. The which field picks the target. first and second are cast to the
 * target's first two parameter types, in that order. Each case unboxes the incoming flag and then
 * drops it. Instead it passes updateChangedFlags applied to a constant fixed per case, so every
 * call gets the same changed mask no matter what flag came in.
 */
package app.ui2;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DispatchLambda22 implements Function2 {
    public final Object first;
    public final Object second;
    public final int which;

    public DispatchLambda22(Object first, Object second, int idx, int which) {
        this.which = which;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Values 0 to 17 each have their own target, and any other which falls to default and
        // calls Theme.fontScaleCap. A which that does not match how first and second were built
        // fails with a ClassCastException at the casts, not at the switch.
        switch (which) {
            case 0:
                // A non-Number obj2 throws at the unboxing. Otherwise the value is discarded,
                // because only the constant mask below is passed on.
                Composer composer = (Composer) obj1;
                ((Number) obj2).intValue();
                // In Compose changed masks, bit 0 is the force bit and each parameter then has its
                // own three-bit group. The value 1 sets only bit 0.
                GameScreensKt.renderStatePanel((GameViewModel) first,
                        (NameMode) second, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                Composer composer2 = (Composer) obj1;
                ((Number) obj2).intValue();
                DialogUi.ItemList((String) first, (List) second, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 2:
                Composer composer3 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens3.drawGameScreen((GameViewModel) first,
                        (GlyphSession) second, composer3, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 3:
                Composer composer4 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens3.showHistoryItem((GameViewModel) first,
                        (InsertCard) second, composer4, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 4:
                Composer composer5 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens3.showTitle((String) first, (Modifier) second,
                        composer5, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 5:
                Composer composer6 = (Composer) obj1;
                ((Number) obj2).intValue();
                LinkPlanner.LinkScreen((GameViewModel) first,
                        (LinkMode) second, composer6, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 6:
                Composer composer7 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameComposables.SpotListPanel((GameViewModel) first,
                        (MapPick) second, composer7, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 7:
                Composer composer8 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameComposables.SpotListItem((GameViewModel) first,
                        (ListEntry) second, composer8, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 8:
                Composer composer9 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens2.renderPhotoMessage((GameViewModel) first,
                        (PhotoJob) second, composer9, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 9:
                Composer composer10 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens2.showBitmap((Bitmap) first, (Function1) second,
                        composer10, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 10:
                Composer composer11 = (Composer) obj1;
                ((Number) obj2).intValue();
                EditSpotScreenKt.showCaption((String) first,
                        (Modifier.Companion) second, composer11,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 11:
                Composer composer12 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens2.StatRow((String) first, (String) second, composer12,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 12:
                Composer composer13 = (Composer) obj1;
                ((Number) obj2).intValue();
                ProfileScreens.renderPlayerScreen((GameViewModel) first,
                        (PlayerRef) second, composer13, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 13:
                Composer composer14 = (Composer) obj1;
                ((Number) obj2).intValue();
                // 49 is 0b110001. It sets bit 0 plus bits 4 and 5, which lie in the second
                // parameter's group, here the Function1.
                ProfileScreens.renderMedalsGrid((List) first,
                        (Function1) second, composer14,
                        RecomposeScopeImplKt.updateChangedFlags(49));
                break;
            case 14:
                Composer composer15 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens.drawLayoutWithContent((GameViewModel) first,
                        (androidx.compose.runtime.internal.ComposableLambda) second, composer15,
                        RecomposeScopeImplKt.updateChangedFlags(49));
                break;
            case 15:
                Composer composer16 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens.drawPlayPanel((GameViewModel) first,
                        (PendingReward) second, composer16, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 16:
                Composer composer17 = (Composer) obj1;
                ((Number) obj2).intValue();
                GameScreens.renderBackpack((GameViewModel) first,
                        (LootBox) second, composer17, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 17:
                Composer composer18 = (Composer) obj1;
                ((Number) obj2).intValue();
                // 7 is 0b111. It sets bit 0 plus bits 1 and 2, which lie in the first parameter's
                // group, here the lambda.
                GameScreens4.showLabeled((androidx.compose.runtime.internal.ComposableLambda) first,
                        (String) second, composer18,
                        RecomposeScopeImplKt.updateChangedFlags(7));
                break;
            default:
                Composer composer19 = (Composer) obj1;
                ((Number) obj2).intValue();
                // 55 is 0b110111. It sets bits 0 to 2 and bits 4 and 5, so it marks both parameter
                // groups.
                Theme.fontScaleCap((PlaybackSpeed) first,
                        (androidx.compose.runtime.internal.ComposableLambda) second, composer19,
                        RecomposeScopeImplKt.updateChangedFlags(55));
                break;
        }
        return Unit.INSTANCE;
    }
}
