/*
 * Two callbacks that keep a SoundSettings' enabled flag and volume consistent and persist each
 * change. variant 0 handles the on/off toggle with a Boolean argument; any other variant handles a
 * volume change with an Integer argument. Both update the states first and then call save, so the
 * saved values match the states.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FlagCallback implements Function1 {
    public final int variant;
    public final SoundSettings soundSettings;

    public FlagCallback(SoundSettings soundSettings, int variant) {
        this.variant = variant;
        this.soundSettings = soundSettings;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                Boolean enabled = (Boolean) obj;
                boolean zBooleanValue = enabled;
                SoundSettings soundSettings = this.soundSettings;
                soundSettings.enabledState.setValue(enabled);
                EntryKind setting = soundSettings.setting;
                if (zBooleanValue) {
                    MutableIntState volumeState = soundSettings.volumeState;
                    // Turning sound on at volume 0 replaces the volume with setting.value so the
                    // sound is audible; for example, volume 0 with setting.value 5 becomes 5. A
                    // nonzero volume is kept.
                    if (volumeState.getIntValue() == 0) {
                        volumeState.setIntValue(setting.value);
                    }
                }
                soundSettings.save();
                if (zBooleanValue) {
                    // After saving, enabling plays the setting's category through SoundManager;
                    // disabling plays nothing.
                    SoundManager.INSTANCE.playCategory(setting);
                }
                return Unit.INSTANCE;
            }
            default: {
                int volume = (Integer) obj;
                SoundSettings soundSettings2 = this.soundSettings;
                soundSettings2.volumeState.setIntValue(volume);
                // The volume decides the flag: 0 turns sound off and any positive value, such as
                // 30, turns it on, so dragging the volume to 0 mutes.
                Boolean audible = volume > 0;
                soundSettings2.enabledState.setValue(audible);
                soundSettings2.save();
                return Unit.INSTANCE;
            }
        }
    }
}
