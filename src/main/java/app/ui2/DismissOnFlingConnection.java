/*
 * Nested-scroll hook that triggers a swipe dismissal. Once the shared flag in dismissed[0] is set,
 * a pre-scroll from source 1 whose component read by FloatPair.xOf exceeds 2 in magnitude calls
 * onSwipeDismiss, when a dismissible is present, and then resets dragState.
 */
package app.ui2;

public final class DismissOnFlingConnection extends PreScrollConnection {
    public final boolean[] dismissed;
    public final Dismissible onDismiss;
    public final DragState dragState;

    public DismissOnFlingConnection(boolean[] zArr, Dismissible dismissible, DragState dragState) {
        this.dismissed = zArr;
        this.onDismiss = dismissible;
        this.dragState = dragState;
    }

    @Override
    public final long onPreScroll(long j, int i) {
        if (this.dismissed[0] && i == 1 && Math.abs(FloatPair.xOf(j)) > 2.0f) {
            Dismissible dismissible = this.onDismiss;
            if (dismissible != null) {
                ((DismissibleImpl) dismissible).onSwipeDismiss();
            }
            DragState.reset(this.dragState);
        }
        // Returns zero, so none of the scroll is consumed here, whether or not a dismissal fired.
        return 0L;
    }
}
