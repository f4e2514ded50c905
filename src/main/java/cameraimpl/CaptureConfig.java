package cameraimpl;

/** The capture settings of one use case, named by the use case's id. */
public final class CaptureConfig {
    public final String useCaseId;

    public CaptureConfig(String useCaseId) {
        this.useCaseId = useCaseId;
    }
}
