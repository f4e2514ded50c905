/*
 * Composable body of a sort section. It first shows a pressable box with the localized sort label,
 * and the box's action is a remembered FlagSetAction on sortState. When sortOrder is present and
 * options is non-empty, it draws drawAboutDialog with a remembered trigger on pickerState.
 * Finally, whenever sortOrder is present, it shows item actions for it. The replace group around
 * the optional dialog is always opened and closed, even when sortOrder is null, so the slot layout
 * keeps the same shape in both cases.
 */
package app.ui2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

public final class SortSectionLambda implements Function2 {
    public final ItemBox sortOrder;
    public final List options;
    public final GameViewModel owner;
    public final Function0 onChange;
    public final MutableState sortState;
    public final MutableState pickerState;
    public final MutableState resetState;
    public final MutableIntState stateMap;

    public SortSectionLambda(ItemBox sortOrder, List options, GameViewModel owner, Function0 onChange, MutableState sortState, MutableState pickerState, MutableState resetState, MutableIntState stateMap) {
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
        // When the low two flag bits equal 2 and composer.getSkipping() is true, skipToGroupEnd() runs instead of the
        // body.
        if ((((Number) flags).intValue() & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            Modifier mod = androidx.compose.foundation.layout.d_2.j(Modifier.Companion, 44);
            Composer inner = (Composer) composer;
            String sort = LocalizedText.localize("Порядок", "Sort");
            
            inner.startReplaceGroup(1611382467);
            Object togLambda = inner.rememberedValue();
            if (togLambda == Composer.Companion.getEmpty()) {
                // The action is created once per slot and captures the sortState passed at that
                // time.
                togLambda = new FlagSetAction(6, sortState);
                inner.updateRememberedValue(togLambda);
            }
            
            Function0 togTrigger = (Function0) togLambda;
            inner.endReplaceGroup();
            
            Theme.pressableBox(false, mod, sort, false, togTrigger, ComposeKeys2.keyJ, inner, 221232, 9);
            
            // This group opens whether or not the dialog is drawn, so the groups that follow land
            // at the same slot position either way.
            inner.startReplaceGroup(1611388435);
            ItemBox sObj = sortOrder;
            if (sObj != null) {
                List btns = options;
                // An empty options list only skips the dialog. Item actions below still appear
                // when sortOrder is present.
                if (!btns.isEmpty()) {
                    inner.startReplaceGroup(1611389892);
                    Object sPicker = inner.rememberedValue();
                    if (sPicker == Composer.Companion.getEmpty()) {
                        sPicker = new FlagSetAction(7, pickerState);
                        inner.updateRememberedValue(sPicker);
                    }
                    Function0 invokeTrigger = (Function0) sPicker;
                    inner.endReplaceGroup();
                    GameScreens.drawAboutDialog(invokeTrigger, inner, 6);
                }
            }
            inner.endReplaceGroup();
            if (sObj != null) {
                inner.startReplaceGroup(1611392255);
                // changedInstance compares sObj with the previous ItemBox. A different item
                // rebuilds the initializer, while the same one reuses it.
                boolean i1 = inner.changedInstance(sObj);
                Object remembered = inner.rememberedValue();
                if (i1 || remembered == Composer.Companion.getEmpty()) {
                    remembered = new FlowStateInitializer(sObj, resetState, 4);
                    inner.updateRememberedValue(remembered);
                }
                Function0 initLambda = (Function0) remembered;
                inner.endReplaceGroup();
                // Reading the int state here during composition makes a later change to it
                // recompose this body.
                int act = stateMap.getIntValue();
                GameScreens.showItemActions(owner, sObj, initLambda, onChange, act, inner, 0);
            }
        }
        return Unit.INSTANCE;
    }
}
