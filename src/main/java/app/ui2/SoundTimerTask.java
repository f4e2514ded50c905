/*
 * A delayed audio or haptic step, run as a Runnable, with mode choosing the step and targetId
 * holding a counter value. Each branch acts only while the matching live counter still equals
 * targetId. A task scheduled before that counter moved on therefore does nothing.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

public final class SoundTimerTask implements Runnable {
    public final int mode;
    public final int targetId;

    /**
     * The first argument is the counter value to match and the second is the mode.
     */
    public SoundTimerTask(int i, int i2) {
        this.mode = i2;
        this.targetId = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (Haptics.stopCount == this.targetId) {
                    SoundManager soundManager = SoundManager.INSTANCE;
                    if (SoundManager.isAudible(EntryKind.FX) && SoundManager.enabled) {
                        SoundManager.wakeWorker();
                        // The dust noise sample is built once and cached in
                        // SoundManager.dustNoise, and later runs reuse it.
                        if (SoundManager.dustNoise == null) {
                            audio.SampleCursor sampleCursor = new audio.SampleCursor(1.0d);
                            WaveType waveType = WaveType.SAW;
                            EnvelopeShape envelopeShape = EnvelopeShape.FLAT;
                            audio.SampleCursor.addTone(sampleCursor, 0.0d, 1.0d, 110.0d, null, waveType, 0.3f, envelopeShape, 900.0d, 8);
                            audio.SampleCursor.addTone(sampleCursor, 0.0d, 1.0d, 165.0d, null, WaveType.TRI, 0.2f, envelopeShape, null, 136);
                            SoundManager.dustNoise = sampleCursor.build();
                        }
                        // Level and intensity are reset to 0 before fading is switched on.
                        SoundManager.lastLevel = 0.0d;
                        SoundManager.setIntensity(0.0d);
                        SoundManager.fading = true;
                    }
                }
                break;
            case 1:
                if (Haptics.stopCount == this.targetId) {
                    // Haptics is reactivated and lastAmplitude is set to -1 before the amplitude
                    // is updated to 0.
                    Haptics.active = true;
                    Haptics.lastAmplitude = -1;
                    MutableState levelState = Haptics.levelState;
                    Haptics.updateAmplitude(0.0d);
                }
                break;
            default:
                int depth = SoundManager.spareCounter;
                // Focus is given up only if spareCounter still matches and no voice is playing.
                if (this.targetId == depth && !SoundManager.voicePlaying) {
                    SoundManager.INSTANCE.abandonFocus();
                }
                break;
        }
    }
}
