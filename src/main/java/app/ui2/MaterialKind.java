/*
 * Lists three material kinds with no extra data. The declared order gives them ordinals 0, 1 and
 * 2.
 */
package app.ui2;

public enum MaterialKind {
   PINS,
   BAKELITE,
   CERAMIC;
}
