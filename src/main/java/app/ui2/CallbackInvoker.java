/*
 * Runs one of the two callbacks held by a BusyHolder, and the kind given at construction decides
 * which one. Kinds 1, 3 and 6 run sheet. Kinds 0, 2, 4 and 5 run owner, and so does any other
 * value through the default branch.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackInvoker implements Function0 {
    public final int kind;
    public final BusyHolder $widthAnimation;

    public CallbackInvoker(BusyHolder busyHolder, int kind) {
        this.kind = kind;
        this.$widthAnimation = busyHolder;
    }

    @Override
    public final Object invoke() {
        // For example, kind 6 runs sheet, and kind 9 falls to the default branch and runs owner.
        switch (this.kind) {
            case 0:
                this.$widthAnimation.owner.invoke();
                break;
            case 1:
                this.$widthAnimation.sheet.invoke();
                break;
            case 2:
                this.$widthAnimation.owner.invoke();
                break;
            case 3:
                this.$widthAnimation.sheet.invoke();
                break;
            case 4:
                this.$widthAnimation.owner.invoke();
                break;
            case 5:
                this.$widthAnimation.owner.invoke();
                break;
            case 6:
                this.$widthAnimation.sheet.invoke();
                break;
            default:
                this.$widthAnimation.owner.invoke();
                break;
        }
        // The result is Unit in every branch, so callers get nothing back from the callback.
        return Unit.INSTANCE;
    }
}
