package app.ui2;

/**
 * Handle carrying only a message string, stored as given.
 */
public final class ErrorMessage extends BaseHandle {
    public final String message;

    public ErrorMessage(String str) {
        this.message = str;
    }
}
