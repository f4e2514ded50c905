package app.ui2;

/**
 * Each index is one fixed action on flagState: set it false, set it true, or remove one
 * SettingsItem through GameScreensKt.removeFromState.
 */
public final class SettingsToggleAction implements K4.a_2 {
    public final int index;
    public final s0.U_2 flagState;

    public SettingsToggleAction(int index, s0.U_2 flagState) {
        this.index = index;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        // Callers pass the index, so reordering cases changes what existing callers do. Any
        // unlisted index, including negatives, reaches default and sets true.
        switch (this.index) {
            case 0:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            // Indexes 1, 8, 10, 19, 20, 23, 28 and the default set true. Indexes 0, 2 to 7, 9, 11
            // and 27 set false.
            case 1:
                this.flagState.setValue(Boolean.TRUE);
                return x4.n_2.a;
            case 2:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            case 3:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            case 4:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            case 5:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            case 6:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            case 7:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            case 8:
                this.flagState.setValue(Boolean.TRUE);
                return x4.n_2.a;
            case 9:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            case 10:
                this.flagState.setValue(Boolean.TRUE);
                return x4.n_2.a;
            case 11:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            // Indexes 12 to 18, 21, 22 and 24 to 26 remove an item instead of setting a flag. Both
            // 21 and 24 remove SUBS.
            case 12:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.SOUND);
                return x4.n_2.a;
            case 13:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.MAP);
                return x4.n_2.a;
            case 14:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.LANG);
                return x4.n_2.a;
            case 15:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.PHONE);
                return x4.n_2.a;
            case 16:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.NOTIFY);
                return x4.n_2.a;
            case 17:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.PRIVACY);
                return x4.n_2.a;
            case 18:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.HELP);
                return x4.n_2.a;
            case 19:
                this.flagState.setValue(Boolean.TRUE);
                return x4.n_2.a;
            case 20:
                this.flagState.setValue(Boolean.TRUE);
                return x4.n_2.a;
            case 21:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.SUBS);
                return x4.n_2.a;
            case 22:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.SIGN_IN);
                return x4.n_2.a;
            case 23:
                this.flagState.setValue(Boolean.TRUE);
                return x4.n_2.a;
            case 24:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.SUBS);
                return x4.n_2.a;
            case 25:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.TELEMETRY);
                return x4.n_2.a;
            case 26:
                GameScreensKt.removeFromState(this.flagState, SettingsItem.MAP_DEBUG);
                return x4.n_2.a;
            case 27:
                this.flagState.setValue(Boolean.FALSE);
                return x4.n_2.a;
            case 28:
                this.flagState.setValue(Boolean.TRUE);
                return x4.n_2.a;
            default:
                this.flagState.setValue(Boolean.TRUE);
                return x4.n_2.a;
        }
    }
}
