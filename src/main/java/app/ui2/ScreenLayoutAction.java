/*
 * Computes a link preview through LinkPlanner.buildLinkPreview from a GameViewModel, an item, two
 * lists, a LinkMode, a Portal, numeric settings and several MutableStates captured at
 * construction. The zoom is read fresh on each invoke, and the resulting preview is returned to
 * the caller.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

public final class ScreenLayoutAction implements Function0 {
    public final double scale;
    public final GameViewModel owner;
    public final ItemInfo2 item;
    public final List entries;
    public final LinkMode mode;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final float offset;
    public final Portal portal;
    public final List targets;
    public final float threshold;
    public final MutableState stateD;
    /**
     * Kept apart from the other states because it is never passed to buildLinkPreview directly;
     * LinkPlanner.readZoom first turns it into a long.
     */
    public final MutableState zoomState;

    public ScreenLayoutAction(MutableState mutableState, GameViewModel gameViewModel, ItemInfo2 itemInfo2, List list, double d, LinkMode linkMode, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, float f, Portal portal, List list2, float f2, MutableState mutableState5) {
        this.zoomState = mutableState;
        this.owner = gameViewModel;
        this.item = itemInfo2;
        this.entries = list;
        this.scale = d;
        this.mode = linkMode;
        this.stateA = mutableState2;
        this.stateB = mutableState3;
        this.stateC = mutableState4;
        this.offset = f;
        this.portal = portal;
        this.targets = list2;
        this.threshold = f2;
        this.stateD = mutableState5;
    }

    @Override
    public final Object invoke() {
        // Reading the zoom inside invoke rather than in the constructor means each call uses the
        // zoom state's current value.
        long readZoom = LinkPlanner.readZoom(this.zoomState);
        // The packed zoom long goes last, after the thirteen other captured values, which keep
        // their constructor order.
        return LinkPlanner.buildLinkPreview(
                this.owner,
                this.item,
                this.entries, this.scale,
                this.mode,
                this.stateA,
                this.stateB,
                this.stateC,
                this.offset, this.portal,
                this.targets, this.threshold,
                this.stateD,
                readZoom);
    }
}
