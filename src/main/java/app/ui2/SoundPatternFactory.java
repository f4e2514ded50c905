/*
 * Four actions chosen by mode, each shaped by one flag. Mode 0 sets ThemeState.modalFlow to the
 * flag. Mode 1, mode 2 and any other mode build a SampleCursor sound and return its render()
 * output; the flag either adds layers or reverses a sweep.
 */
package app.ui2;

import audio.SampleCursor;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SoundPatternFactory implements Function0 {
    public final int mode;
    public final boolean flag;

    public SoundPatternFactory(int mode, boolean flag) {
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                MutableState mutableState = ThemeState.modalFlow;
                boolean current = (Boolean) mutableState.getValue();
                boolean z = this.flag;
                // Writes only when the value differs, so an equal flag leaves the state untouched.
                if (current != z) {
                    mutableState.setValue(z);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                SampleCursor b3 = new SampleCursor(0.5);
                SampleCursor.addTone(b3, 0.0, 0.09, 523.0, null, WaveType.SQUARE, 0.35F, null, 2500.0, 72);
                // A true flag adds two TRI-wave tones to the SQUARE one.
                if (this.flag) {
                    WaveType wave = WaveType.TRI;
                    SampleCursor.addTone(b3, 0.12, 0.12, 1047.0, null, wave, 0.35F, null, null, 200);
                    SampleCursor.addTone(b3, 0.2, 0.22, 1568.0, null, wave, 0.3F, null, null, 200);
                }
                return b3.render();
            }
            case 2: {
                SampleCursor b = new SampleCursor(1.5);
                boolean z = this.flag;
                // The flag sets the sweep direction: true runs from 180 to 420, and false from 420
                // to 180. The TRI tone below follows the same rule with 360 and 840.
                double sweepFromHz = z ? 180.0 : 420.0;
                Double sweepToHz = !z ? 180.0 : 420.0;
                WaveType wave = WaveType.SAW;
                EnvelopeShape shape = EnvelopeShape.SWELL;
                b.addSweep(0.0, 1.4, sweepFromHz, sweepToHz, wave, 0.16F, shape, 1400.0);
                SampleCursor.addTone(b, 0.0, 1.4, z ? 360.0 : 840.0, !z ? 360.0 : 840.0, WaveType.TRI, 0.08F, shape, null, 128);
                b.addEnvelope(0.0, 1.4, 0.08F, 5000.0, shape);
                return b.render();
            }
            default: {
                SampleCursor b2 = new SampleCursor(0.45);
                SampleCursor.addTone(b2, 0.0, 0.3, 1300.0, 120.0, WaveType.SAW, 0.4F, null, 2500.0, 64);
                SampleCursor.addNoise(b2, 0.0, 0.25, 0.35F, 1500.0);
                // A true flag layers a second noise call and a SQUARE tone on top of the SAW tone
                // and the first noise.
                if (this.flag) {
                    SampleCursor.addNoise(b2, 0.06, 0.05, 0.5F, 9000.0);
                    SampleCursor.addTone(b2, 0.06, 0.05, 2600.0, null, WaveType.SQUARE, 0.15F, null, null, 200);
                }
                return b2.render();
            }
        }
    }
}
