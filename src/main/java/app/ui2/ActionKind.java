/*
 * Six constants naming the action kinds: hack, light, charge, link, cube and map.
 */
package app.ui2;

public enum ActionKind {
    HACK,
    LIGHT,
    CHARGE,
    LINK,
    CUBE,
    MAP
}
