package app.ui2;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal() values.
 */
public enum PermissionState {
    ASKING,
    STARTING,
    READY,
    DENIED,
    FAILED
}
