/*
 * Restart callback for MapScreens.shotOptions. It stores the index, view model, emission mode,
 * label, duration, permission requester and fraction. It replays the call with
 * updateChangedFlags(1), which adds only the force bit, so the options redraw whenever Compose
 * restarts the scope.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShotOptionsAction implements Function2 {
    public final EmissionMode mode;
    public final String label;
    public final long duration;
    public final PermissionRequester permissionRequester;
    public final float fraction;
    public final int index;
    public final GameViewModel viewModel;

    public ShotOptionsAction(int i, GameViewModel gameViewModel, EmissionMode emissionMode, String str, long j, PermissionRequester permissionRequester, float f, int i2) {
        this.index = i;
        this.viewModel = gameViewModel;
        this.mode = emissionMode;
        this.label = str;
        this.duration = j;
        this.permissionRequester = permissionRequester;
        this.fraction = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        MapScreens.shotOptions(this.index, this.viewModel, this.mode, this.label, this.duration, this.permissionRequester, this.fraction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
