/*
 * Enumerates the three kinds a label can take.
 */
package app.ui2;

public enum LabelKind {
    GLYPH,
    IMPORTANT,
    AMBIENT;
}
