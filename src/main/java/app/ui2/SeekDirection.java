/*
 * Three seek directions, NEUTRAL, FWD and REW, plus one shared companion instance.
 */
package app.ui2;

public enum SeekDirection {
    NEUTRAL,
    FWD,
    REW;

    public static final SeekDirectionCompanion Companion = new SeekDirectionCompanion();
}
