/*
 * Four playback modes, each with a fixed speed factor, from 1.0 for PLAY up to Float.MAX_VALUE for
 * READ.
 */
package app.ui2;

public enum PlaybackSpeed {
    READ(Float.MAX_VALUE),
    LIST(1.3f),
    LINE(1.15f),
    PLAY(1.0f);

    public final float speed;

    private PlaybackSpeed(float f) {
        this.speed = f;
    }
}
