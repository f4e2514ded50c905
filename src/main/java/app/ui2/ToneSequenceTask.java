/*
 * Builds a short sound sample with count steps, with mode choosing between a falling series of
 * noise and tone and a rising series of tones.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

public final class ToneSequenceTask implements Function0 {
    public final int mode;
    public final int count;

    public ToneSequenceTask(int i, int i2) {
        this.mode = i2;
        this.count = i;
    }

    @Override
    public final Object invoke() {
        // With a count of 0, either mode builds its cursor with no sounds added.
        switch (this.mode) {
            case 0:
                // For a count of 3, the cursor gets 0.69, steps start at 0.15, 0.23 and 0.31,
                // gains fall through 0.9, 0.75 and 0.6, and the tone values are 2350, 2170 and
                // 1990.
                audio.SampleCursor sampleCursor = new audio.SampleCursor(this.count * 0.08d + 0.15d + 0.3d);
                for (int i = 0; i < this.count; i++) {
                    double step = i;
                    float gain = (float) (0.9d - (step * 0.15d));
                    double d = (step * 0.08d) + 0.15d;
                    audio.SampleCursor.addNoise(sampleCursor, d, 0.06d, gain * 0.35f, 8000.0d);
                    audio.SampleCursor.addTone(sampleCursor, d, 0.18d, 2350.0d - (i * 180), null, WaveType.SINE, gain * 0.2f, null, null, 200);
                }
                return sampleCursor.build();
            default:
                audio.SampleCursor sampleCursor2 = new audio.SampleCursor(1.2d);
                for (int i2 = 0; i2 < this.count; i2++) {
                    double step = i2;
                    // Steps start 0.07 apart from 0.7, and each frequency is 1.122 times the one
                    // before: 880, about 987 and about 1108 for the first three.
                    audio.SampleCursor.addTone(sampleCursor2, (0.07d * step) + 0.7d, 0.14d, 880.0d * Math.pow(1.122d, step), null, WaveType.SINE, 0.28f, null, null, 200);
                }
                return sampleCursor2.build();
        }
    }
}
