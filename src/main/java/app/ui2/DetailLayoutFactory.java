/*
 * Defers construction of an OverlayHandler. The constructor captures two floats, a coroutine
 * scope, two lists, fifteen MutableState objects and four other collaborators. Each invoke builds
 * a fresh OverlayHandler from them and assigns it to host.overlayHandler, replacing whatever was
 * there. The handler is also given the same host it is stored into.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DetailLayoutFactory implements Function0 {
    public final ArrayList children;
    public final List items;
    public final LinkMode layoutInfo;
    public final Portal pointerHandler;
    public final float radius;
    public final float strokeWidth;
    public final PathState animator;
    public final MutableState expandedState;
    public final MutableState checkedState;
    public final MutableState errorState;
    public final MutableState dragState;
    public final CoroutineScope scope;
    public final MutableState offsetState;
    public final MutableState highlightState;
    public final MutableState colorState;
    public final MutableState sizeState;
    public final MutableState progressState;
    public final GameViewModel host;
    public final MutableState visibleState;
    public final MutableState hoverState;
    public final MutableState pressedState;
    public final MutableState enabledState;
    public final MutableState focusState;
    public final MutableState selectedState;

    /**
     * Parameters come in the same order that invoke passes them to OverlayHandler, from f as
     * strokeWidth through portal as pointerHandler. All fifteen states share the MutableState
     * type, so swapping two of them still compiles and silently routes the wrong state into the
     * handler.
     */
    public DetailLayoutFactory(float f, float f2, CoroutineScope coroutineScope, ArrayList arrayList, List list, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, MutableState mutableState15, GameViewModel gameViewModel, PathState pathState, LinkMode linkMode, Portal portal) {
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
        // Each call allocates a new handler, so after two calls host holds only the second one,
        // and both handlers were given the same state objects.
        this.host.overlayHandler = new OverlayHandler(this.strokeWidth, this.radius, this.scope, this.children, this.items, this.offsetState, this.highlightState, this.colorState, this.sizeState, this.progressState, this.visibleState, this.hoverState, this.pressedState, this.enabledState, this.focusState, this.selectedState, this.dragState, this.expandedState, this.checkedState, this.errorState, this.host, this.animator, this.layoutInfo, this.pointerHandler);
        return Unit.INSTANCE;
    }
}
