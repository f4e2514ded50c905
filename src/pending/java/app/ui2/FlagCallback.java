package app.ui2;

public final class FlagCallback implements K4.c_2 {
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
                // Turning the sound on while volume is 0 resets the volume to setting.value, so
                // enabling never leaves it at zero.
                if (zBooleanValue) {
                    s0.Z_2 volumeState = soundSettings.volumeState;
                    if (volumeState.h() == 0) {
                        volumeState.i(setting.value);
                    }
                }
                soundSettings.save();
                // A sample plays only after save, and only when the sound was just enabled.
                if (zBooleanValue) {
                    SoundManager.INSTANCE.playCategory(setting);
                }
                return x4.n_2.a;
            }
            default: {
                int volume = (Integer) obj;
                SoundSettings soundSettings2 = this.soundSettings;
                soundSettings2.volumeState.i(volume);
                // Volume decides the enabled flag: 0 or below disables it, and any positive value
                // enables it.
                Boolean audible = volume > 0;
                soundSettings2.enabledState.setValue(audible);
                soundSettings2.save();
                return x4.n_2.a;
            }
        }
    }
}
