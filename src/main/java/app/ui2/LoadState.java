/*
 * Three load states of a spot. Each maps to a status line by passing two texts to
 * LocalizedText.localize, the second being the English wording.
 */
package app.ui2;

import kotlin.NoWhenBranchMatchedException;

/** Состояние загрузки точки. */
public enum LoadState {
    LOADING,
    OFFLINE,
    GONE;

    public final String statusText() {
        // The text is built on every call, so it follows whatever LocalizedText.localize chooses
        // at that moment. The default branch cannot be reached with these three constants.
        switch (this) {
            case LOADING:
                return LocalizedText.localize("\u0417\u0430\u0433\u0440\u0443\u0436\u0430\u044e \u0442\u043e\u0447\u043a\u0443\u2026",
                        "Loading the spot\u2026");
            case OFFLINE:
                return LocalizedText.localize("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430 \u2014 \u0434\u0430\u043d\u043d\u044b\u0435 \u0441 \u043c\u0430\u0440\u043a\u0438",
                        "No answer \u2014 showing stamp info");
            case GONE:
                return LocalizedText.localize("\u042d\u0442\u043e\u0439 \u0442\u043e\u0447\u043a\u0438 \u0431\u043e\u043b\u044c\u0448\u0435 \u043d\u0435\u0442",
                        "This spot no longer exists");
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
