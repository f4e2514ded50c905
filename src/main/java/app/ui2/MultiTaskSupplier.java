/*
 * Supplies one of many unrelated values on demand, chosen by the kind given at construction. Kinds
 * 0 to 6 synthesize short sound clips, and kinds 7 to 11 parse fixed vector path data. Kinds 12
 * and 13 act on telemetry and return Unit, and kind 14 returns the current time. Every other
 * value, negatives included, builds the HTTP client. Nothing is cached, so each invoke rebuilds
 * its clip, path or client from scratch; each sound case creates a SampleCursor, adds noise and
 * tone layers to it and returns the result of build().
 */
package app.ui2;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import synth.SampleCursor;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public final class MultiTaskSupplier implements Function0 {
    /**
     * Read once per invoke and never changed after construction, so one instance always yields the
     * same sort of value.
     */
    public final int kind;

    public MultiTaskSupplier(int i) {
        this.kind = i;
    }

    // Each kind yields a sound clip, an icon path, a telemetry action, a timestamp or the HTTP client.
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        switch (i) {
            case 0:
                // The first double after the cursor is the start offset, as the arpeggio spacing
                // in case 6 shows. Here the noise and the low sine begin at 0.0, while the two
                // triangle tones start later, at 0.18 and 0.3.
                SampleCursor sampleCursor = new SampleCursor(0.8d);
                SampleCursor.addNoise(sampleCursor, 0.0d, 0.05d, 0.35f, 900.0d);
                WaveType waveType = WaveType.SINE;
                // addTone$default is the Kotlin default-argument bridge: the trailing int is a bit
                // mask, and bit n set means parameter n after the receiver takes its default. 192
                // is 64 + 128, so the two nulls in positions 6 and 7 are replaced by defaults,
                // while the Double 60.0 in position 3 is used as given.
                SampleCursor.addTone$default(sampleCursor, 0.0d, 0.08d, 90.0d, Double.valueOf(60.0d), waveType, 0.6f, null, null, 192);
                WaveType waveType2 = WaveType.TRI;
                // Mask 200 is 8 + 64 + 128, so position 3 is defaulted as well; the null passed
                // there is ignored and only the 784.0 frequency is explicit.
                SampleCursor.addTone$default(sampleCursor, 0.18d, 0.12d, 784.0d, null, waveType2, 0.35f, null, null, 200);
                SampleCursor.addTone$default(sampleCursor, 0.3d, 0.35d, 1175.0d, null, waveType2, 0.3f, null, null, 200);
                return sampleCursor.build();
            case 1:
                SampleCursor sampleCursor2 = new SampleCursor(0.4d);
                sampleCursor2.addShapedNoise(0.0d, 0.12d, 0.25f, 3000.0d, EnvelopeShape.SWELL);
                // Same mask 192 as the low sine in case 0, so the explicit 70.0 in position 3 is
                // kept.
                SampleCursor.addTone$default(sampleCursor2, 0.05d, 0.12d, 120.0d, Double.valueOf(70.0d), WaveType.SINE, 0.5f, null, null, 192);
                return sampleCursor2.build();
            case 2:
                SampleCursor sampleCursor3 = new SampleCursor(0.6d);
                sampleCursor3.addShapedNoise(0.0d, 0.1d, 0.2f, 4000.0d, EnvelopeShape.SWELL);
                WaveType waveType3 = WaveType.TRI;
                SampleCursor.addTone$default(sampleCursor3, 0.1d, 0.1d, 660.0d, null, waveType3, 0.35f, null, null, 200);
                SampleCursor.addTone$default(sampleCursor3, 0.2d, 0.2d, 990.0d, null, waveType3, 0.3f, null, null, 200);
                return sampleCursor3.build();
            case 3:
                SampleCursor sampleCursor4 = new SampleCursor(2.3d);
                WaveType waveType4 = WaveType.SAW;
                EnvelopeShape envelopeShape = EnvelopeShape.FLAT;
                // Calls addTone directly with every argument, so no defaults apply. The two tones
                // share the saw wave, amplitude 0.14, the FLAT envelope and 1800.0. The second
                // starts at 0.75, the same as the first one's second value, and begins at 900.0,
                // the first one's fourth value.
                sampleCursor4.addTone(0.0d, 0.75d, 260.0d, 900.0d, waveType4, 0.14f, envelopeShape, 1800.0d);
                sampleCursor4.addTone(0.75d, 0.75d, 900.0d, 180.0d, waveType4, 0.14f, envelopeShape, 1800.0d);
                sampleCursor4.addShapedNoise(0.0d, 1.5d, 0.06f, 5000.0d, EnvelopeShape.SWELL);
                // A second group of layers starts at or after the 1.5 offset: noise, then a low
                // sine with position 3 given, then two triangle tones at 1.55.
                SampleCursor.addNoise(sampleCursor4, 1.5d, 0.04d, 0.35f, 900.0d);
                SampleCursor.addTone$default(sampleCursor4, 1.5d, 0.12d, 120.0d, Double.valueOf(80.0d), WaveType.SINE, 0.6f, null, null, 192);
                WaveType waveType5 = WaveType.TRI;
                SampleCursor.addTone$default(sampleCursor4, 1.55d, 0.6d, 880.0d, null, waveType5, 0.28f, null, null, 200);
                SampleCursor.addTone$default(sampleCursor4, 1.55d, 0.6d, 1320.0d, null, waveType5, 0.2f, null, null, 200);
                return sampleCursor4.build();
            case 4:
                // One sine tone at 2093.0 on a cursor built from 0.08, the smallest value of all
                // the clips.
                SampleCursor sampleCursor5 = new SampleCursor(0.08d);
                SampleCursor.addTone$default(sampleCursor5, 0.0d, 0.04d, 2093.0d, null, WaveType.SINE, 0.35f, null, null, 200);
                return sampleCursor5.build();
            case 5:
                SampleCursor sampleCursor6 = new SampleCursor(1.0d);
                WaveType waveType6 = WaveType.TRI;
                // Two pairs of identical triangle tones follow: 220.0 starting at 0.0 and 0.09,
                // and 660.0 at 0.3 and 0.39, so each pair is 0.09 apart.
                SampleCursor.addTone$default(sampleCursor6, 0.0d, 0.07d, 220.0d, null, waveType6, 0.5f, null, null, 200);
                SampleCursor.addTone$default(sampleCursor6, 0.09d, 0.07d, 220.0d, null, waveType6, 0.5f, null, null, 200);
                SampleCursor.addTone$default(sampleCursor6, 0.3d, 0.07d, 660.0d, null, waveType6, 0.45f, null, null, 200);
                SampleCursor.addTone$default(sampleCursor6, 0.39d, 0.07d, 660.0d, null, waveType6, 0.45f, null, null, 200);
                // Mask 8 defaults only position 3; SWELL and 700.0 are passed explicitly for
                // positions 6 and 7.
                SampleCursor.addTone$default(sampleCursor6, 0.55d, 0.42d, 110.0d, null, WaveType.SAW, 0.3f, EnvelopeShape.SWELL, 700.0d, 8);
                return sampleCursor6.build();
            case 6:
                SampleCursor sampleCursor7 = new SampleCursor(1.2d);
                // Arpeggio: one note every 0.1 s, followed by a sustained chord
                Iterator it = CollectionsKt.listOf(new Double[]{Double.valueOf(440.0d), Double.valueOf(554.4d), Double.valueOf(659.3d), Double.valueOf(880.0d)}).iterator();
                // Index i3 gives each note its own start: 0 * 0.1 = 0.0, then 0.1, 0.2 and 0.3 for
                // the four frequencies in list order.
                int i3 = 0;
                while (it.hasNext()) {
                    Number number = (Number) it.next();
                    int i4 = i3 + 1;
                    if (i3 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    SampleCursor.addTone$default(sampleCursor7, i3 * 0.1d, 0.12d, number.doubleValue(), null, WaveType.TRI, 0.35f, null, null, 200);
                    i3 = i4;
                }
                // All four chord tones share the start 0.4, just after the last arpeggio note
                // starts at 0.3, and each is added at amplitude 0.1.
                Iterator it2 = CollectionsKt.listOf(new Double[]{Double.valueOf(440.0d), Double.valueOf(659.3d), Double.valueOf(880.0d), Double.valueOf(1108.7d)}).iterator();
                while (it2.hasNext()) {
                    SampleCursor.addTone$default(sampleCursor7, 0.4d, 0.75d, ((Number) it2.next()).doubleValue(), null, WaveType.SAW, 0.1f, EnvelopeShape.SWELL, 1500.0d, 8);
                }
                return sampleCursor7.build();
            case 7:
                // Kinds 7 to 11 each return PathParser's result for a fixed string of M, L, C and
                // Z commands, and the string is parsed again on every invoke.
                return PathParser.parsePath("M 5.28 16.88 L 16.88 5.28 L 18.72 7.12 L 7.12 18.72 Z M 6.2 16.5 C 6.92 16.5 7.5 17.08 7.5 17.8 C 7.5 18.52 6.92 19.1 6.2 19.1 C 5.48 19.1 4.9 18.52 4.9 17.8 C 4.9 17.08 5.48 16.5 6.2 16.5 Z M 17.8 4.9 C 18.52 4.9 19.1 5.48 19.1 6.2 C 19.1 6.92 18.52 7.5 17.8 7.5 C 17.08 7.5 16.5 6.92 16.5 6.2 C 16.5 5.48 17.08 4.9 17.8 4.9 Z M 5.6 14.8 C 7.59 14.8 9.2 16.41 9.2 18.4 C 9.2 20.39 7.59 22 5.6 22 C 3.61 22 2 20.39 2 18.4 C 2 16.41 3.61 14.8 5.6 14.8 Z M 18.4 2 C 20.39 2 22 3.61 22 5.6 C 22 7.59 20.39 9.2 18.4 9.2 C 16.41 9.2 14.8 7.59 14.8 5.6 C 14.8 3.61 16.41 2 18.4 2 Z");
            case 8:
                return PathParser.parsePath("M 13.13 2.96 L 22.13 18.96 L 19.87 20.24 L 10.87 4.24 Z M 12 2.3 C 12.72 2.3 13.3 2.88 13.3 3.6 C 13.3 4.32 12.72 4.9 12 4.9 C 11.28 4.9 10.7 4.32 10.7 3.6 C 10.7 2.88 11.28 2.3 12 2.3 Z M 21 18.3 C 21.72 18.3 22.3 18.88 22.3 19.6 C 22.3 20.32 21.72 20.9 21 20.9 C 20.28 20.9 19.7 20.32 19.7 19.6 C 19.7 18.88 20.28 18.3 21 18.3 Z M 21 20.9 L 3 20.9 L 3 18.3 L 21 18.3 Z M 21 18.3 C 21.72 18.3 22.3 18.88 22.3 19.6 C 22.3 20.32 21.72 20.9 21 20.9 C 20.28 20.9 19.7 20.32 19.7 19.6 C 19.7 18.88 20.28 18.3 21 18.3 Z M 3 18.3 C 3.72 18.3 4.3 18.88 4.3 19.6 C 4.3 20.32 3.72 20.9 3 20.9 C 2.28 20.9 1.7 20.32 1.7 19.6 C 1.7 18.88 2.28 18.3 3 18.3 Z M 1.87 18.96 L 10.87 2.96 L 13.13 4.24 L 4.13 20.24 Z M 3 18.3 C 3.72 18.3 4.3 18.88 4.3 19.6 C 4.3 20.32 3.72 20.9 3 20.9 C 2.28 20.9 1.7 20.32 1.7 19.6 C 1.7 18.88 2.28 18.3 3 18.3 Z M 12 2.3 C 12.72 2.3 13.3 2.88 13.3 3.6 C 13.3 4.32 12.72 4.9 12 4.9 C 11.28 4.9 10.7 4.32 10.7 3.6 C 10.7 2.88 11.28 2.3 12 2.3 Z");
            case 9:
                return PathParser.parsePath("M 4.8 15.6 C 6.46 15.6 7.8 16.94 7.8 18.6 C 7.8 20.26 6.46 21.6 4.8 21.6 C 3.14 21.6 1.8 20.26 1.8 18.6 C 1.8 16.94 3.14 15.6 4.8 15.6 Z M 5.6 16.05 L 6.09 14.22 L 8.7 14.92 L 8.2 16.75 Z M 6.9 15.05 C 7.65 15.05 8.25 15.65 8.25 16.4 C 8.25 17.15 7.65 17.75 6.9 17.75 C 6.15 17.75 5.55 17.15 5.55 16.4 C 5.55 15.65 6.15 15.05 6.9 15.05 Z M 7.4 13.22 C 8.14 13.22 8.75 13.82 8.75 14.57 C 8.75 15.31 8.14 15.92 7.4 15.92 C 6.65 15.92 6.04 15.31 6.04 14.57 C 6.04 13.82 6.65 13.22 7.4 13.22 Z M 6.14 14.08 L 6.78 12.42 L 9.3 13.4 L 8.65 15.06 Z M 7.4 13.22 C 8.14 13.22 8.75 13.82 8.75 14.57 C 8.75 15.31 8.14 15.92 7.4 15.92 C 6.65 15.92 6.04 15.31 6.04 14.57 C 6.04 13.82 6.65 13.22 7.4 13.22 Z M 8.04 11.56 C 8.79 11.56 9.39 12.17 9.39 12.91 C 9.39 13.66 8.79 14.26 8.04 14.26 C 7.29 14.26 6.69 13.66 6.69 12.91 C 6.69 12.17 7.29 11.56 8.04 11.56 Z M 6.85 12.27 L 7.65 10.79 L 10.02 12.07 L 9.23 13.55 Z M 8.04 11.56 C 8.79 11.56 9.39 12.17 9.39 12.91 C 9.39 13.66 8.79 14.26 8.04 14.26 C 7.29 14.26 6.69 13.66 6.69 12.91 C 6.69 12.17 7.29 11.56 8.04 11.56 Z M 8.83 10.08 C 9.58 10.08 10.18 10.69 10.18 11.43 C 10.18 12.18 9.58 12.78 8.83 12.78 C 8.09 12.78 7.48 12.18 7.48 11.43 C 7.48 10.69 8.09 10.08 8.83 10.08 Z M 7.74 10.64 L 8.69 9.34 L 10.87 10.92 L 9.93 12.22 Z M 8.83 10.08 C 9.58 10.08 10.18 10.69 10.18 11.43 C 10.18 12.18 9.58 12.78 8.83 12.78 C 8.09 12.78 7.48 12.18 7.48 11.43 C 7.48 10.69 8.09 10.08 8.83 10.08 Z M 9.78 8.78 C 10.53 8.78 11.13 9.38 11.13 10.13 C 11.13 10.87 10.53 11.48 9.78 11.48 C 9.03 11.48 8.43 10.87 8.43 10.13 C 8.43 9.38 9.03 8.78 9.78 8.78 Z M 8.81 9.19 L 9.91 8.06 L 11.84 9.94 L 10.75 11.07 Z M 9.78 8.78 C 10.53 8.78 11.13 9.38 11.13 10.13 C 11.13 10.87 10.53 11.48 9.78 11.48 C 9.03 11.48 8.43 10.87 8.43 10.13 C 8.43 9.38 9.03 8.78 9.78 8.78 Z M 10.88 7.65 C 11.62 7.65 12.22 8.25 12.22 9 C 12.22 9.75 11.62 10.35 10.88 10.35 C 10.13 10.35 9.53 9.75 9.53 9 C 9.53 8.25 10.13 7.65 10.88 7.65 Z M 10.05 7.93 L 11.3 6.98 L 12.94 9.12 L 11.7 10.07 Z M 10.88 7.65 C 11.62 7.65 12.22 8.25 12.22 9 C 12.22 9.75 11.62 10.35 10.88 10.35 C 10.13 10.35 9.53 9.75 9.53 9 C 9.53 8.25 10.13 7.65 10.88 7.65 Z M 12.12 6.7 C 12.87 6.7 13.47 7.3 13.47 8.05 C 13.47 8.79 12.87 9.4 12.12 9.4 C 11.37 9.4 10.77 8.79 10.77 8.05 C 10.77 7.3 11.37 6.7 12.12 6.7 Z M 11.46 6.87 L 12.86 6.09 L 14.17 8.45 L 12.78 9.23 Z M 12.12 6.7 C 12.87 6.7 13.47 7.3 13.47 8.05 C 13.47 8.79 12.87 9.4 12.12 9.4 C 11.37 9.4 10.77 8.79 10.77 8.05 C 10.77 7.3 11.37 6.7 12.12 6.7 Z M 13.52 5.92 C 14.26 5.92 14.87 6.53 14.87 7.27 C 14.87 8.02 14.26 8.62 13.52 8.62 C 12.77 8.62 12.17 8.02 12.17 7.27 C 12.17 6.53 12.77 5.92 13.52 5.92 Z M 13.03 6.01 L 14.57 5.41 L 15.55 7.93 L 14 8.53 Z M 13.52 5.92 C 14.26 5.92 14.87 6.53 14.87 7.27 C 14.87 8.02 14.26 8.62 13.52 8.62 C 12.77 8.62 12.17 8.02 12.17 7.27 C 12.17 6.53 12.77 5.92 13.52 5.92 Z M 15.06 5.32 C 15.81 5.32 16.41 5.93 16.41 6.67 C 16.41 7.42 15.81 8.02 15.06 8.02 C 14.31 8.02 13.71 7.42 13.71 6.67 C 13.71 5.93 14.31 5.32 15.06 5.32 Z M 14.73 5.36 L 16.43 4.94 L 17.08 7.56 L 15.39 7.98 Z M 15.06 5.32 C 15.81 5.32 16.41 5.93 16.41 6.67 C 16.41 7.42 15.81 8.02 15.06 8.02 C 14.31 8.02 13.71 7.42 13.71 6.67 C 13.71 5.93 14.31 5.32 15.06 5.32 Z M 16.76 4.9 C 17.5 4.9 18.11 5.5 18.11 6.25 C 18.11 6.99 17.5 7.6 16.76 7.6 C 16.01 7.6 15.41 6.99 15.41 6.25 C 15.41 5.5 16.01 4.9 16.76 4.9 Z M 16.58 4.91 L 18.42 4.66 L 18.78 7.34 L 16.93 7.59 Z M 16.76 4.9 C 17.5 4.9 18.11 5.5 18.11 6.25 C 18.11 6.99 17.5 7.6 16.76 7.6 C 16.01 7.6 15.41 6.99 15.41 6.25 C 15.41 5.5 16.01 4.9 16.76 4.9 Z M 18.6 4.65 C 19.35 4.65 19.95 5.25 19.95 6 C 19.95 6.75 19.35 7.35 18.6 7.35 C 17.85 7.35 17.25 6.75 17.25 6 C 17.25 5.25 17.85 4.65 18.6 4.65 Z M 16.01 1.32 L 20.81 4.92 L 19.19 7.08 L 14.39 3.48 Z M 15.2 1.05 C 15.95 1.05 16.55 1.65 16.55 2.4 C 16.55 3.15 15.95 3.75 15.2 3.75 C 14.45 3.75 13.85 3.15 13.85 2.4 C 13.85 1.65 14.45 1.05 15.2 1.05 Z M 20 4.65 C 20.75 4.65 21.35 5.25 21.35 6 C 21.35 6.75 20.75 7.35 20 7.35 C 19.25 7.35 18.65 6.75 18.65 6 C 18.65 5.25 19.25 4.65 20 4.65 Z M 20.95 6.95 L 16.75 11.15 L 14.85 9.25 L 19.05 5.05 Z M 20 4.65 C 20.75 4.65 21.35 5.25 21.35 6 C 21.35 6.75 20.75 7.35 20 7.35 C 19.25 7.35 18.65 6.75 18.65 6 C 18.65 5.25 19.25 4.65 20 4.65 Z M 15.8 8.85 C 16.55 8.85 17.15 9.45 17.15 10.2 C 17.15 10.95 16.55 11.55 15.8 11.55 C 15.05 11.55 14.45 10.95 14.45 10.2 C 14.45 9.45 15.05 8.85 15.8 8.85 Z");
            case 10:
                return PathParser.parsePath("M 4.32 2.48 L 21.52 19.68 L 19.68 21.52 L 2.48 4.32 Z M 3.4 2.1 C 4.12 2.1 4.7 2.68 4.7 3.4 C 4.7 4.12 4.12 4.7 3.4 4.7 C 2.68 4.7 2.1 4.12 2.1 3.4 C 2.1 2.68 2.68 2.1 3.4 2.1 Z M 20.6 19.3 C 21.32 19.3 21.9 19.88 21.9 20.6 C 21.9 21.32 21.32 21.9 20.6 21.9 C 19.88 21.9 19.3 21.32 19.3 20.6 C 19.3 19.88 19.88 19.3 20.6 19.3 Z");
            case 11:
                // The coordinates in this path reach 31.4, while the other paths stay at or below
                // 22.3.
                return PathParser.parsePath("M 4.4 1.2 L 24.4 1.2 C 26.17 1.2 27.6 2.63 27.6 4.4 L 27.6 13.6 C 27.6 15.37 26.17 16.8 24.4 16.8 L 4.4 16.8 C 2.63 16.8 1.2 15.37 1.2 13.6 L 1.2 4.4 C 1.2 2.63 2.63 1.2 4.4 1.2 Z M 4.4 3.6 C 3.96 3.6 3.6 3.96 3.6 4.4 L 3.6 13.6 C 3.6 14.04 3.96 14.4 4.4 14.4 L 24.4 14.4 C 24.84 14.4 25.2 14.04 25.2 13.6 L 25.2 4.4 C 25.2 3.96 24.84 3.6 24.4 3.6 Z M 30 5.6 L 30.2 5.6 C 30.86 5.6 31.4 6.14 31.4 6.8 L 31.4 11.2 C 31.4 11.86 30.86 12.4 30.2 12.4 L 30 12.4 C 29.34 12.4 28.8 11.86 28.8 11.2 L 28.8 6.8 C 28.8 6.14 29.34 5.6 30 5.6 Z");
            case 12:
                // The message ends in the current epoch milliseconds, so repeated calls record
                // distinct messages, all under the tag debug.
                Telemetry.instance.recordException(new IllegalStateException("telemetry test " + System.currentTimeMillis()), "debug");
                return unit;
            case 13:
                Telemetry telemetry = Telemetry.instance;
                Telemetry.clearQueue();
                return unit;
            case 14:
                // Seconds since the epoch as a fractional Double; for example, 1500 ms becomes
                // 1.5.
                return Double.valueOf(System.currentTimeMillis() / 1000.0d);
            default:
                // HTTP client; pins the host's certificates when pins are available
                OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                // Connects wait at most 15 seconds and each read at most 60.
                TimeUnit timeUnit = TimeUnit.SECONDS;
                httpClientBuilder.connectTimeout(15L, timeUnit);
                httpClientBuilder.readTimeout(60L, timeUnit);
                // OkHttp runs application interceptors in the order they are added, so this one
                // always runs before the AppInterceptor(3) that may be added below.
                httpClientBuilder.addInterceptor(new AppInterceptor(5));
                // A failed parse must not abort building the client. An Result.Failure result becomes null
                // below, and pinning is then skipped.
                Object createFailure;
                try {
                    // URI.getHost returns null for a URI without a host part, and a malformed URL
                    // throws URISyntaxException; both cases end with str null.
                    createFailure = new URI(EndpointRegistry.INSTANCE.getApiUrl()).getHost();
                } catch (Throwable th) {
                    createFailure = ResultKt.createFailure(th);
                }
                String str = (String) (createFailure instanceof Result.Failure ? null : createFailure);
                // Three outcomes follow. A null list adds the extra interceptor and no pinner. A
                // non-empty list with a non-empty host adds a pinner. An empty list or a missing
                // host leaves the client with neither.
                List pins = SyncLimitsConfig.discardList();
                if (pins == null) {
                    httpClientBuilder.addInterceptor(new AppInterceptor(3));
                } else if (!pins.isEmpty() && str != null && str.length() != 0) {
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it3 = pins.iterator();
                    while (it3.hasNext()) {
                        String[] strArr = new String[1];
                        // Each raw pin gets the sha256/ prefix that OkHttp pins use, so a pin abc
                        // becomes sha256/abc, and every pin is bound to the single host parsed
                        // above.
                        strArr[0] = "sha256/" + (String) it3.next();
                        arrayList2.add(new CertificatePinner.Pin(str, strArr[0]));
                    }
                    // Converting to a set drops duplicate pins before the pinner is built.
                    httpClientBuilder.certificatePinner(new CertificatePinner(CollectionsKt.toSet(arrayList2), null));
                }
                return new OkHttpClient(httpClientBuilder);
        }
    }
}
