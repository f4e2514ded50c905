/*
 * A no-argument callback that writes the stored photo into the stored MutableState. Both mode
 * branches do the same write, so every mode value behaves alike.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

public final class StateSetter4 implements Function0 {
    public final int mode;
    public final PortalPhoto photo;
    public final MutableState state;

    public StateSetter4(PortalPhoto portalPhoto, MutableState mutableState, int i) {
        this.mode = i;
        this.photo = portalPhoto;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.state.setValue(this.photo);
                return Unit.INSTANCE;
            default:
                this.state.setValue(this.photo);
                return Unit.INSTANCE;
        }
    }
}
