package app.ui2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Compose content for the sort button, an optional dialog, and the actions for the chosen item.
 */
public final class SortSectionLambda implements Function2 {
    public final ItemBox sortOrder;
    public final List options;
    public final GameViewModel owner;
    public final Function0 onChange;
    public final s0.U_2 sortState;
    public final s0.U_2 pickerState;
    public final s0.U_2 resetState;
    public final s0.Z_2 stateMap;

    public SortSectionLambda(ItemBox sortOrder, List options, GameViewModel owner, Function0 onChange, s0.U_2 sortState, s0.U_2 pickerState, s0.U_2 resetState, s0.Z_2 stateMap) {
        this.sortOrder = sortOrder;
        this.options = options;
        this.owner = owner;
        this.onChange = onChange;
        this.sortState = sortState;
        this.pickerState = pickerState;
        this.resetState = resetState;
        this.stateMap = stateMap;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // When the low two flag bits equal 2 and composer.D() is true, R() runs instead of the
        // body.
        if ((((Number) flags).intValue() & 3) == 2 && ((s0.o_2) composer).D()) {
            ((s0.o_2) composer).R();
        } else {
            E0.o_2 mod = androidx.compose.foundation.layout.d_2.j(E0.l_2.a, 44);
            s0.o_2 inner = (s0.o_2) composer;
            String sort = Messages.localize("Порядок", "Sort");
            
            inner.X(1611382467);
            Object togLambda = inner.M();
            // Remembered without a key, so the action keeps the first sortState it was built with.
            if (togLambda == s0.l_2.a) {
                togLambda = new FlagSetAction(6, sortState);
                inner.h0(togLambda);
            }
            
            Function0 togTrigger = (Function0) togLambda;
            inner.q(false);
            
            Theme.iconLabelButton(false, mod, sort, false, togTrigger, ComposeKeys2.keyJ, inner, 221232, 9);
            
            // This group is opened even when sortOrder is null so that X and q(false) stay
            // balanced.
            inner.X(1611388435);
            ItemBox sObj = sortOrder;
            // The dialog appears only when sortOrder is set and options is non-empty.
            if (sObj != null) {
                List btns = options;
                if (!btns.isEmpty()) {
                    inner.X(1611389892);
                    Object sPicker = inner.M();
                    if (sPicker == s0.l_2.a) {
                        sPicker = new FlagSetAction(7, pickerState);
                        inner.h0(sPicker);
                    }
                    Function0 invokeTrigger = (Function0) sPicker;
                    inner.q(false);
                    GameScreens.drawAboutDialog(invokeTrigger, inner, 6);
                }
            }
            inner.q(false);
            // Item actions render after the dialog group and only when sortOrder is set.
            if (sObj != null) {
                inner.X(1611392255);
                // The initializer is rebuilt when sortOrder changes, so it never captures a stale
                // item.
                boolean i1 = inner.i(sObj);
                Object remembered = inner.M();
                if (i1 || remembered == s0.l_2.a) {
                    remembered = new FlowStateInitializer(sObj, resetState, 4);
                    inner.h0(remembered);
                }
                Function0 initLambda = (Function0) remembered;
                inner.q(false);
                int act = stateMap.h();
                GameScreens.showItemActions(owner, sObj, initLambda, onChange, act, inner, 0);
            }
        }
        return Unit.INSTANCE;
    }
}
