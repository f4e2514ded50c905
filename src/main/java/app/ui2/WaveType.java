/*
 * Four waveform shapes whose ordinals are SINE 0, TRI 1, SQUARE 2 and SAW 3, so reordering them
 * changes any stored ordinal.
 */
package app.ui2;

public enum WaveType {
    SINE,
    TRI,
    SQUARE,
    SAW
}
