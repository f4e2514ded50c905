/*
 * Enumerates four shot kinds: far, light, link and hack.
 */
package app.ui2;

public enum ShotKind {
    FAR,
    LIGHT,
    LINK,
    HACK
}
