/*
 * Steps through runtime permissions one at a time: location first, then activity recognition, then
 * done. nextPermissionStage picks the first stage whose mode is ASK and that this object has not
 * already requested. requestPermissions records that stage in granted, writes preference flags and
 * launches the request, or runs the callback once no stage is left. rationaleCount is read inside
 * nextPermissionStage, so a snapshot observer calling that method is notified when
 * incrementAskCount changes the count.
 */
package app.ui2;

import android.os.Build;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

public final class PermissionRequester {
    /**
     * A mutable launcher; requestPermissions passes it the array of permission names to request.
     */
    public Function1 permissionLauncher = new IndexedCallback(21);
    /**
     * Holds the StepPhase values already requested. Once a stage is in this list,
     * nextPermissionStage never returns it again.
     */
    public final SnapshotStateList granted = new SnapshotStateList();
    public final MutableIntState rationaleCount = SnapshotIntStateKt.mutableIntStateOf(0);

    // Asks for the next permission still pending, or runs the callback once all are handled.
    public final void requestPermissions(Function0 function0) {
        // Branches on the stage's ordinal: 0 handles location, 1 handles motion and 2 runs the
        // callback; any other ordinal throws NoWhenBranchMatchedException.
        int iOrdinal = nextPermissionStage().ordinal();
        SnapshotStateList messageList = this.granted;
        if (iOrdinal != 0) {
            if (iOrdinal == 1) {
                messageList.add(StepPhase.MOTION);
                // Both flags are saved with apply(), which writes asynchronously, before anything
                // is launched, so they are set even if the request is dismissed.
                AppContext.getPrefs().edit().putBoolean("perm_explained", true).apply();
                AppContext.getPrefs().edit().putBoolean("perm_asked_motion", true).apply();
                // ACTIVITY_RECOGNITION is a runtime permission only from API 29. Below that,
                // nothing is launched and the count is bumped instead; because MOTION is already
                // in granted, the next evaluation moves past it.
                if (Build.VERSION.SDK_INT >= 29) {
                    this.permissionLauncher.invoke(new String[]{"android.permission.ACTIVITY_RECOGNITION"});
                    return;
                } else {
                    incrementAskCount();
                    return;
                }
            }
            if (iOrdinal == 2) {
                function0.invoke();
                return;
            }
            throw new NoWhenBranchMatchedException();
        }
        messageList.add(StepPhase.LOCATION);
        AppContext.getPrefs().edit().putBoolean("perm_explained", true).apply();
        AppContext.getPrefs().edit().putBoolean("perm_asked_location", true).apply();
        this.permissionLauncher.invoke(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    /**
     * Compares against PermissionMode.ASK for both permissions, so any other mode, such as already
     * granted, skips that stage.
     */
    public final StepPhase nextPermissionStage() {
        this.rationaleCount.getIntValue();
        PermissionMode permissionModeLocationPermissionState = GameScreens3.locationPermissionState();
        PermissionMode permissionMode = PermissionMode.ASK;
        SnapshotStateList messageList = this.granted;
        if (permissionModeLocationPermissionState == permissionMode && !messageList.contains(StepPhase.LOCATION)) {
            return StepPhase.LOCATION;
        }
        if (GameScreens3.getMotionPermissionState() == permissionMode && !messageList.contains(StepPhase.MOTION)) {
            return StepPhase.MOTION;
        }
        return StepPhase.DONE;
    }

    /**
     * Only the change to the state matters here, since nextPermissionStage reads the value and
     * discards it.
     */
    public final void incrementAskCount() {
        MutableIntState mutableIntState = this.rationaleCount;
        mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
    }
}
