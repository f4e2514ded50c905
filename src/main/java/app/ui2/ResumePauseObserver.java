/*
 * Lifecycle observer with two behaviours, selected by which constructor overload was used. Index 0
 * records SystemClock.elapsedRealtimeNanos and sets a flag on resume; on pause it mutes
 * SoundManager, clears the flag and shuts the compass down if it is running. Index 1 reacts only
 * to pause: it increments an integer state and, if the long state is non-zero, stops haptics and
 * resets that timestamp to 0.
 */
package app.ui2;

import android.hardware.SensorManager;
import android.os.SystemClock;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

public final class ResumePauseObserver implements LifecycleEventObserver {
    public final int index;
    public final MutableState $state;
    public final MutableLongState $sensorState;

    /**
     * The long state comes first in this overload, which selects index 0; the reversed overload
     * below selects index 1.
     */
    public ResumePauseObserver(MutableLongState elapsedClock, MutableState mutableState) {
        this.index = 0;
        this.$sensorState = elapsedClock;
        this.$state = mutableState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (this.index) {
            case 0:
                // The two checks are independent, and events other than resume and pause do
                // nothing.
                if (event == Lifecycle.Event.ON_RESUME) {
                    this.$sensorState.setLongValue(SystemClock.elapsedRealtimeNanos());
                    this.$state.setValue(Boolean.TRUE);
                }
                if (event == Lifecycle.Event.ON_PAUSE) {
                    SoundManager soundManager = SoundManager.INSTANCE;
                    SoundManager.setMasterVolume(0.0f);
                    this.$state.setValue(Boolean.FALSE);
                    // CompassSensor.enabled is cleared before the shutdown is posted, so a second
                    // pause skips the whole block.
                    if (CompassSensor.enabled) {
                        CompassSensor.enabled = false;
                        Object systemService = AppContext.getContext().getSystemService("sensor");
                        // If the service is missing or not a SensorManager, the post is skipped
                        // but heading is still cleared.
                        SensorManager sensorManager = systemService instanceof SensorManager ? (SensorManager) systemService : null;
                        if (sensorManager != null) {
                            MainThread.runOnMain(new app.ui.handlers.DispatchLambda(12, sensorManager));
                        }
                        CompassSensor.heading = null;
                    }
                }
                break;
            default:
                if (event == Lifecycle.Event.ON_PAUSE) {
                    // The state must hold a Number; a count of 2 becomes 3 on each pause.
                    this.$state.setValue(Integer.valueOf(((Number) this.$state.getValue()).intValue() + 1));
                    // 0 means no timestamp is set; after the reset below, later pauses skip
                    // Haptics.stop.
                    if (this.$sensorState.getLongValue() != 0L) {
                        Haptics.stop();
                        GameScreens.setTimestamp(this.$sensorState, 0L);
                    }
                }
                break;
        }
    }

    public ResumePauseObserver(MutableState mutableState, MutableLongState elapsedClock) {
        this.index = 1;
        this.$state = mutableState;
        this.$sensorState = elapsedClock;
    }
}
