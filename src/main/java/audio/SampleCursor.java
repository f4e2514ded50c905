package audio;

/**
 * The tone builder under the name the older Java callers use; see synth.SampleCursor.
 */
public class SampleCursor extends synth.SampleCursor {
    public SampleCursor(double seconds) {
        super(seconds);
    }
}
