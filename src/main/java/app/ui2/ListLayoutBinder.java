/*
 * Defers construction of the objects behind a list layout. Each invoke builds a SpotTapHandler
 * into host.profile and then an ActionTask2 into host.cache2, both from values the constructor
 * captured. Both objects receive the same highlightState and offsetState instances. animator and
 * labelState go only to the ActionTask2, and every other captured value goes to the
 * SpotTapHandler.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ListLayoutBinder implements Function0 {
    public final ArrayList items;
    public final List points;
    public final LinkMode layoutInfo;
    public final Portal pointerHandler;
    public final MutableState selectedState;
    public final MutableState errorState;
    public final MutableState animationState;
    public final float strokeWidth;
    public final CoroutineScope scope;
    public final MutableState offsetState;
    public final MutableState highlightState;
    public final MutableState colorState;
    public final MutableState sizeState;
    public final MutableState progressState;
    public final GameViewModel host;
    public final ItemInfo2 gestureHandler;
    /**
     * The only double captured here; it is passed straight through as the SpotTapHandler's twelfth
     * argument.
     */
    public final double ratio;
    public final MutableState visibleState;
    public final MutableState enabledState;
    public final List children;
    public final float radius;
    public final MutableState hoverState;
    public final MutableState pressedState;
    public final MutableState focusState;
    public final MutableState dragState;
    public final MutableState expandedState;
    public final MutableState checkedState;
    public final PathState animator;
    public final MutableState labelState;

    /**
     * Parameter order matches the SpotTapHandler's, except that gameViewModel comes first here and
     * after mutableState5 there. pathState and mutableState17 come last because only ActionTask2
     * uses them. Mislabelled MutableState arguments still compile, so keep the positions aligned
     * when adding or removing states.
     */
    public ListLayoutBinder(GameViewModel gameViewModel, float f, ArrayList arrayList, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, ItemInfo2 itemInfo2, List list, double d, LinkMode linkMode, MutableState mutableState6, MutableState mutableState7, Portal portal, List list2, float f2, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, MutableState mutableState15, MutableState mutableState16, PathState pathState, MutableState mutableState17) {
        this.host = gameViewModel;
        this.strokeWidth = f;
        this.items = arrayList;
        this.scope = coroutineScope;
        this.offsetState = mutableState;
        this.highlightState = mutableState2;
        this.colorState = mutableState3;
        this.sizeState = mutableState4;
        this.progressState = mutableState5;
        this.gestureHandler = itemInfo2;
        this.points = list;
        this.ratio = d;
        this.layoutInfo = linkMode;
        this.visibleState = mutableState6;
        this.enabledState = mutableState7;
        this.pointerHandler = portal;
        this.children = list2;
        this.radius = f2;
        this.hoverState = mutableState8;
        this.pressedState = mutableState9;
        this.focusState = mutableState10;
        this.selectedState = mutableState11;
        this.dragState = mutableState12;
        this.expandedState = mutableState13;
        this.checkedState = mutableState14;
        this.errorState = mutableState15;
        this.animationState = mutableState16;
        this.animator = pathState;
        this.labelState = mutableState17;
    }

    @Override
    public final Object invoke() {
        // The SpotTapHandler is given the same host it is then stored on, and each invoke replaces
        // both host fields with new instances.
        this.host.profile = new SpotTapHandler(this.strokeWidth, this.items, this.scope, this.offsetState, this.highlightState, this.colorState, this.sizeState, this.progressState, this.host, this.gestureHandler, this.points, this.ratio, this.layoutInfo, this.visibleState, this.enabledState, this.pointerHandler, this.children, this.radius, this.hoverState, this.pressedState, this.focusState, this.selectedState, this.dragState, this.expandedState, this.checkedState, this.errorState, this.animationState);
        // Built after profile; it takes animator, highlightState, labelState and offsetState in
        // that order, followed by the literal 2 and false.
        this.host.cache2 = new ActionTask2(this.animator, this.highlightState, this.labelState, this.offsetState, 2, false);
        return Unit.INSTANCE;
    }
}
