/*
 * Ten item kinds, with OTHER as the last constant.
 */
package app.ui2;

public enum ItemKind {
    LAMP,
    BURST,
    KEY,
    TAPE,
    ANTENNA,
    BATTERY,
    CASSETTE,
    PRECISE,
    BOX,
    OTHER
}
