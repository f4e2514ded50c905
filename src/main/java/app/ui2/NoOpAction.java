/*
 * Function0 whose invoke returns null for every $r8$classId; NOOP (id 0) and NOOP_ALT (id 1) are
 * shared instances for callers that need a no-argument callback.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    public final int $r8$classId;
    public static final NoOpAction NOOP = new NoOpAction(0);
    public static final NoOpAction NOOP_ALT = new NoOpAction(1);

    public NoOpAction(int classId) {
        this.$r8$classId = classId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return null;
            default:
                return null;
        }
    }
}
