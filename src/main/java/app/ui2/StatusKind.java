/*
 * Four distinct StatusKind instances used as tags. Recycle, Discard, Drop and Take are second
 * names for statusD to statusG, so each pair refers to the same object.
 */
package app.ui2;

public final class StatusKind extends GameScreensKt {
    public static final StatusKind statusD = new StatusKind();
    public static final StatusKind statusE = new StatusKind();
    public static final StatusKind statusF = new StatusKind();
    public static final StatusKind statusG = new StatusKind();
    /** The item actions that the backpack dispatches (ActionDispatchCoroutine). */
    public static final StatusKind Recycle = statusD;
    public static final StatusKind Discard = statusE;
    public static final StatusKind Drop = statusF;
    public static final StatusKind Take = statusG;
}
