package app.ui2;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Compose callback whose which picks a screen; first and second are cast per case.
 */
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
        // Callers must pass first and second with the types the chosen case casts to, or a
        // ClassCastException is thrown.
        switch (which) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                // Most cases pass c0(1), but cases 13 and 14 pass c0(49), case 17 passes c0(7) and
                // the default passes c0(55); keep each value with its case.
                GameScreensKt.renderStatePanel((GameViewModel) first,
                        (NameMode) second, composer, s0.d_2.c0(1));
                break;
            case 1:
                s0.o_2 composer2 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                DialogUi.ItemList((String) first, (List) second, composer2,
                        s0.d_2.c0(1));
                break;
            case 2:
                s0.o_2 composer3 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameScreens3.drawGameScreen((GameViewModel) first,
                        (GlyphSession) second, composer3, s0.d_2.c0(1));
                break;
            case 3:
                s0.o_2 composer4 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameScreens3.showHistoryItem((GameViewModel) first,
                        (InsertCard) second, composer4, s0.d_2.c0(1));
                break;
            case 4:
                s0.o_2 composer5 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameScreens3.showTitle((String) first, (E0.o_2) second,
                        composer5, s0.d_2.c0(1));
                break;
            case 5:
                s0.o_2 composer6 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                LinkPlanner.LinkScreen((GameViewModel) first,
                        (LinkMode) second, composer6, s0.d_2.c0(1));
                break;
            case 6:
                s0.o_2 composer7 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameComposables.SpotListPanel((GameViewModel) first,
                        (MapPick) second, composer7, s0.d_2.c0(1));
                break;
            case 7:
                s0.o_2 composer8 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameComposables.SpotListItem((GameViewModel) first,
                        (ListEntry) second, composer8, s0.d_2.c0(1));
                break;
            case 8:
                s0.o_2 composer9 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameScreens2.renderPhotoMessage((GameViewModel) first,
                        (PhotoJob) second, composer9, s0.d_2.c0(1));
                break;
            case 9:
                s0.o_2 composer10 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                // Case 9 takes a Bitmap and a Function1 rather than a view model.
                GameScreens2.showBitmap((Bitmap) first, (Function1) second,
                        composer10, s0.d_2.c0(1));
                break;
            case 10:
                s0.o_2 composer11 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                EditSpotScreenKt.showCaption((String) first,
                        (E0.l_2) second, composer11,
                        s0.d_2.c0(1));
                break;
            case 11:
                s0.o_2 composer12 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameScreens2.StatRow((String) first, (String) second, composer12,
                        s0.d_2.c0(1));
                break;
            case 12:
                s0.o_2 composer13 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                ProfileScreens.renderPlayerScreen((GameViewModel) first,
                        (PlayerRef) second, composer13, s0.d_2.c0(1));
                break;
            case 13:
                s0.o_2 composer14 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                // Case 13 takes the list first and the callback second.
                ProfileScreens.renderMedalsGrid((List) first,
                        (Function1) second, composer14,
                        s0.d_2.c0(49));
                break;
            case 14:
                s0.o_2 composer15 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameScreens.drawLayoutWithContent((GameViewModel) first,
                        (A0.c_2) second, composer15,
                        s0.d_2.c0(49));
                break;
            case 15:
                s0.o_2 composer16 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameScreens.drawPlayPanel((GameViewModel) first,
                        (PendingReward) second, composer16, s0.d_2.c0(1));
                break;
            case 16:
                s0.o_2 composer17 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                GameScreens.renderBackpack((GameViewModel) first,
                        (LootBox) second, composer17, s0.d_2.c0(1));
                break;
            case 17:
                s0.o_2 composer18 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                // Case 17 takes the content first and the string second, the reverse of case 14's
                // order.
                GameScreens4.showLabeled((A0.c_2) first,
                        (String) second, composer18,
                        s0.d_2.c0(7));
                break;
            default:
                s0.o_2 composer19 = (s0.o_2) obj1;
                ((Number) obj2).intValue();
                // Any value of which outside 0–17, including negatives, renders responsiveLayout.
                Theme.responsiveLayout((PlaybackSpeed) first,
                        (A0.c_2) second, composer19,
                        s0.d_2.c0(55));
                break;
        }
        // Every case breaks to here, so all paths return Unit.
        return Unit.INSTANCE;
    }
}
