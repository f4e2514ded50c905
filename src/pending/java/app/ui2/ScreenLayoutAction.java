package app.ui2;

import java.util.List;

/**
 * Holds everything buildLinkPreview needs and forwards it unchanged, adding the current zoom.
 */
public final class ScreenLayoutAction implements K4.a_2 {
    public final double scale;
    public final GameViewModel owner;
    public final ItemInfo2 item;
    public final List entries;
    public final LinkMode mode;
    public final s0.U_2 stateA;
    public final s0.U_2 stateB;
    public final s0.U_2 stateC;
    public final float offset;
    public final Portal portal;
    public final List targets;
    public final float threshold;
    public final s0.U_2 stateD;
    public final s0.U_2 zoomState;

    /**
     * zoomState is the first constructor argument but is passed last to buildLinkPreview, after
     * the four other states.
     */
    public ScreenLayoutAction(s0.U_2 mutableState, GameViewModel gameViewModel, ItemInfo2 itemInfo2, List list, double d, LinkMode linkMode, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, float f, Portal portal, List list2, float f2, s0.U_2 mutableState5) {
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
        // Zoom is read on each invoke, not at construction, so every call sees the latest
        // zoomState value.
        long readZoom = LinkPlanner.readZoom(this.zoomState);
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
