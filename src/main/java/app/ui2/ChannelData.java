/*
 * Sample buffer with its channel count; frames is length divided by channels, so 1001 samples over
 * 2 channels gives 500.
 */
package app.ui2;

public final class ChannelData {

    public final int channels;
    public final short[] samples;
    public final int frames;

    public ChannelData(short[] sArr, int i) {
        this.samples = sArr;
        this.channels = i;
        this.frames = sArr.length / i;
    }
}
