/*
 * Enumerates capture filters, each bound to its own OffsetAction whose code, from 22 to 27,
 * follows declaration order.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

public enum CaptureFilter {
    MuCycle(new OffsetAction(22)),
    MuAll(new OffsetAction(23)),
    ApWeek(new OffsetAction(24)),
    ApAll(new OffsetAction(25)),
    Captures(new OffsetAction(26)),
    Unique(new OffsetAction(27));


    public final Function0 action;

    CaptureFilter(Function0 action) {
        this.action = action;
    }
}
