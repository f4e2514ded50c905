package app.ui2;

import java.util.ArrayList;
import java.util.List;

/**
 * Deferred action that wires two handlers onto host. Each call replaces host.profile and
 * host.cache2 with new instances.
 */
public final class ListLayoutBinder implements K4.a_2 {
    public final ArrayList items;
    public final List points;
    public final LinkMode layoutInfo;
    public final Portal pointerHandler;
    public final s0.U_2 selectedState;
    public final s0.U_2 errorState;
    public final s0.U_2 animationState;
    public final float strokeWidth;
    public final T4.v_2 scope;
    public final s0.U_2 offsetState;
    public final s0.U_2 highlightState;
    public final s0.U_2 colorState;
    public final s0.U_2 sizeState;
    public final s0.U_2 progressState;
    public final GameViewModel host;
    public final ItemInfo2 gestureHandler;
    public final double ratio;
    public final s0.U_2 visibleState;
    public final s0.U_2 enabledState;
    public final List children;
    public final float radius;
    public final s0.U_2 hoverState;
    public final s0.U_2 pressedState;
    public final s0.U_2 focusState;
    public final s0.U_2 dragState;
    public final s0.U_2 expandedState;
    public final s0.U_2 checkedState;
    public final PathState animator;
    public final s0.U_2 labelState;

    /**
     * Parameter order differs from field order. mutableState to mutableState5 map to offset,
     * highlight, color, size and progress. States 6 and 7 map to visible and enabled. States 8 to
     * 16 map to hover, pressed, focus, selected, drag, expanded, checked, error and animation.
     * State 17 maps to label. Callers must keep this order.
     */
    public ListLayoutBinder(GameViewModel gameViewModel, float f, ArrayList arrayList, T4.v_2 coroutineScope, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, s0.U_2 mutableState5, ItemInfo2 itemInfo2, List list, double d, LinkMode linkMode, s0.U_2 mutableState6, s0.U_2 mutableState7, Portal portal, List list2, float f2, s0.U_2 mutableState8, s0.U_2 mutableState9, s0.U_2 mutableState10, s0.U_2 mutableState11, s0.U_2 mutableState12, s0.U_2 mutableState13, s0.U_2 mutableState14, s0.U_2 mutableState15, s0.U_2 mutableState16, PathState pathState, s0.U_2 mutableState17) {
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
        // host is also passed as an argument. animator and labelState are not given to
        // SpotTapHandler.
        this.host.profile = new SpotTapHandler(this.strokeWidth, this.items, this.scope, this.offsetState, this.highlightState, this.colorState, this.sizeState, this.progressState, this.host, this.gestureHandler, this.points, this.ratio, this.layoutInfo, this.visibleState, this.enabledState, this.pointerHandler, this.children, this.radius, this.hoverState, this.pressedState, this.focusState, this.selectedState, this.dragState, this.expandedState, this.checkedState, this.errorState, this.animationState);
        // offsetState and highlightState are the same holder objects handed to SpotTapHandler
        // above, so both handlers share them.
        this.host.cache2 = new ActionTask2(this.animator, this.highlightState, this.labelState, this.offsetState, 2, false);
        return x4.n_2.a;
    }
}
