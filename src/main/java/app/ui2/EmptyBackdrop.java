/*
 * Stateless UploadOutcome variant exposed as one shared INSTANCE.
 */
package app.ui2;

public final class EmptyBackdrop extends UploadOutcome {
    public static final EmptyBackdrop INSTANCE = new EmptyBackdrop();
}
