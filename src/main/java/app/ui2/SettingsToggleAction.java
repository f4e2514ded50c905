/*
 * Runs one fixed action on a shared state when invoked, chosen by index. Some indexes set the
 * state to FALSE, some set it to TRUE, and the rest call GameScreensKt.removeFromState with one
 * SettingsItem. The index is fixed at construction, so each instance always does the same thing.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsToggleAction implements Function0 {
    public final int index;
    /**
     * The set cases write a Boolean into this state, while the remove cases pass it to
     * removeFromState.
     */
    public final MutableState flagState;

    public SettingsToggleAction(int index, MutableState flagState) {
        this.index = index;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 to 28 are listed one by one; any other value, negatives included, falls to the
        // default and sets TRUE.
        switch (this.index) {
            // Index 0 sets FALSE, as do 2 to 7, 9, 11 and 27, ten indexes in all.
            case 0:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Index 1 sets TRUE, as do 8, 10, 19, 20, 23 and 28.
            case 1:
                this.flagState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 7:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                this.flagState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 9:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.flagState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Indexes 12 to 18 remove one item each, in order: SOUND, MAP, LANG, PHONE, NOTIFY,
            // PRIVACY, HELP.
            case 12:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.SOUND);
                return Unit.INSTANCE;
            case 13:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.MAP);
                return Unit.INSTANCE;
            case 14:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.LANG);
                return Unit.INSTANCE;
            case 15:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.PHONE);
                return Unit.INSTANCE;
            case 16:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.NOTIFY);
                return Unit.INSTANCE;
            case 17:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.PRIVACY);
                return Unit.INSTANCE;
            case 18:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.HELP);
                return Unit.INSTANCE;
            case 19:
                this.flagState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 20:
                this.flagState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 21:
                // Indexes 21 and 24 both remove SUBS, so either gives the same result.
                GameScreensKt.removeFromState(this.flagState, SettingsItem.SUBS);
                return Unit.INSTANCE;
            case 22:
                // Index 22 is the only one that removes SIGN_IN.
                GameScreensKt.removeFromState(this.flagState, SettingsItem.SIGN_IN);
                return Unit.INSTANCE;
            case 23:
                this.flagState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 24:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.SUBS);
                return Unit.INSTANCE;
            case 25:
                // Index 25 removes TELEMETRY and index 26 removes MAP_DEBUG, the last of the
                // twelve remove cases.
                GameScreensKt.removeFromState(this.flagState, SettingsItem.TELEMETRY);
                return Unit.INSTANCE;
            case 26:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.MAP_DEBUG);
                return Unit.INSTANCE;
            case 27:
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 28:
                this.flagState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            // Also reached by any index above 28.
            default:
                this.flagState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
