package app.ui2;

import java.util.ArrayList;
import java.util.List;

/**
 * Deferred action that installs a new OverlayHandler on host each time it runs.
 */
public final class DetailLayoutFactory implements K4.a_2 {
    public final ArrayList children;
    public final List items;
    public final LinkMode layoutInfo;
    public final Portal pointerHandler;
    public final float radius;
    public final float strokeWidth;
    public final PathState animator;
    public final s0.U_2 expandedState;
    public final s0.U_2 checkedState;
    public final s0.U_2 errorState;
    public final s0.U_2 dragState;
    public final T4.v_2 scope;
    public final s0.U_2 offsetState;
    public final s0.U_2 highlightState;
    public final s0.U_2 colorState;
    public final s0.U_2 sizeState;
    public final s0.U_2 progressState;
    public final GameViewModel host;
    public final s0.U_2 visibleState;
    public final s0.U_2 hoverState;
    public final s0.U_2 pressedState;
    public final s0.U_2 enabledState;
    public final s0.U_2 focusState;
    public final s0.U_2 selectedState;

    /**
     * Parameter order differs from field order. f is strokeWidth and f2 is radius. mutableState to
     * mutableState5 map to offset, highlight, color, size and progress. States 6 to 15 map to
     * visible, hover, pressed, enabled, focus, selected, drag, expanded, checked and error.
     * Callers must keep this order.
     */
    public DetailLayoutFactory(float f, float f2, T4.v_2 coroutineScope, ArrayList arrayList, List list, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, s0.U_2 mutableState5, s0.U_2 mutableState6, s0.U_2 mutableState7, s0.U_2 mutableState8, s0.U_2 mutableState9, s0.U_2 mutableState10, s0.U_2 mutableState11, s0.U_2 mutableState12, s0.U_2 mutableState13, s0.U_2 mutableState14, s0.U_2 mutableState15, GameViewModel gameViewModel, PathState pathState, LinkMode linkMode, Portal portal) {
        this.host = gameViewModel;
        this.strokeWidth = f;
        this.scope = coroutineScope;
        this.animator = pathState;
        this.offsetState = mutableState;
        this.highlightState = mutableState2;
        this.colorState = mutableState3;
        this.sizeState = mutableState4;
        this.progressState = mutableState5;
        this.visibleState = mutableState6;
        this.radius = f2;
        this.hoverState = mutableState7;
        this.pressedState = mutableState8;
        this.items = list;
        this.enabledState = mutableState9;
        this.focusState = mutableState10;
        this.layoutInfo = linkMode;
        this.selectedState = mutableState11;
        this.pointerHandler = portal;
        this.children = arrayList;
        this.dragState = mutableState12;
        this.expandedState = mutableState13;
        this.checkedState = mutableState14;
        this.errorState = mutableState15;
    }

    @Override
    public final Object invoke() {
        // Replaces any previous overlayHandler. host is also passed as an argument, after all the
        // state holders.
        this.host.overlayHandler = new OverlayHandler(this.strokeWidth, this.radius, this.scope, this.children, this.items, this.offsetState, this.highlightState, this.colorState, this.sizeState, this.progressState, this.visibleState, this.hoverState, this.pressedState, this.enabledState, this.focusState, this.selectedState, this.dragState, this.expandedState, this.checkedState, this.errorState, this.host, this.animator, this.layoutInfo, this.pointerHandler);
        return x4.n_2.a;
    }
}
