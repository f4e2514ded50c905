/*
 * Composable callback whose kind picks one of five screen functions, passing it the captured
 * objects cast to that function's types. Each constructor stores its arguments in first through
 * fifth in its own order, and invoke reads them back in the matching order, so a constructor and
 * its case must change together. Kinds other than 0 to 3 go to the default slot layout.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Function;

public final class TaskAction implements Function2 {
    /**
     * Untyped slots whose meaning depends on kind, as set by the constructor that filled them.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int kind;

    /**
     * dummy is ignored. This constructor serves kinds 0, 3 and any other value, and its Function
     * argument lands in fifth.
     */
    public TaskAction(Object obj, Object obj2, Object obj3, Object obj4, Function function, int dummy, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = function;
    }

    /**
     * Kind 1: the Function1 goes to third and the two Function0 values go to fourth and fifth,
     * matching the order in which case 1 passes them to SetCard.
     */
    public TaskAction(UserPack userPack, GlyphSetStore glyphSetStore, Function0 function0, Function0 function02, Function1 function1, int dummy) {
        this.kind = 1;
        this.first = userPack;
        this.second = glyphSetStore;
        this.fourth = function0;
        this.fifth = function02;
        this.third = function1;
    }

    /**
     * Kind 2: the map goes to fifth and the Function0 to fourth, and case 2 passes fifth before
     * fourth to restore drawHandPanel's argument order.
     */
    public TaskAction(GameViewModel viewModel, List list, InsertCard insertCard, Map map, Function0 function0, int dummy) {
        this.kind = 2;
        this.first = viewModel;
        this.second = list;
        this.third = insertCard;
        this.fifth = map;
        this.fourth = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Function1 function1;
        String str;
        switch (this.kind) {
            case 0:
                ((Number) obj2).intValue();
                // Kind 0 expects UserPack, ManifestSet, GlyphSetFile and two Function0 values. A
                // wrong type throws ClassCastException here rather than at construction, because
                // the general constructor accepts any objects.
                GameScreens3.renderWordCard((UserPack) this.first, (ManifestSet) this.second, (GlyphSetFile) this.third, (Function0) this.fourth, (Function0) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                GameScreens3.SetCard((UserPack) this.first, (GlyphSetStore) this.second, (Function0) this.fourth, (Function0) this.fifth, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                ((Number) obj2).intValue();
                GameScreens3.drawHandPanel((GameViewModel) this.first, (List) this.second, (InsertCard) this.third, (Map) this.fifth, (Function0) this.fourth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 3:
                ((Number) obj2).intValue();
                GameViewModel viewModel = (GameViewModel) this.first;
                String nick = (String) this.second;
                HashMap albums = (HashMap) this.third;
                ApiResponse onRefresh = (ApiResponse) this.fourth;
                function1 = (Function1) this.fifth;
                str = nick;
                // Unlike the other cases, this one passes 49 to updateChangedFlags instead of 1.
                GameScreens.albumContent(viewModel, str, albums, onRefresh, function1, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                // Default branch, reached by every kind except 0 to 3. It expects a Sizes followed
                // by four ComposableLambda slots and passes 28081 to updateChangedFlags.
                GameScreens.renderSlotLayout((Sizes) this.first, (androidx.compose.runtime.internal.ComposableLambda) this.second, (androidx.compose.runtime.internal.ComposableLambda) this.third, (androidx.compose.runtime.internal.ComposableLambda) this.fourth, (androidx.compose.runtime.internal.ComposableLambda) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(28081));
                return Unit.INSTANCE;
        }
    }
}
