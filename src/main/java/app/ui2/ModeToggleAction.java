/*
 * Action bound to an UpdateManager with three modes. Mode 1 cancels the download, and any mode
 * other than 0 or 1 forces an update check. Mode 0 shows the update prompt, except when the state
 * is DefaultPlaceholder, Available or Failed: in those cases it clears lastError and forces a
 * check instead.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ModeToggleAction implements Function0 {
    public final int mode;
    public final UpdateManager state;

    public ModeToggleAction(UpdateManager updateManager, int i) {
        this.mode = i;
        this.state = updateManager;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        UpdateManager updateManager = this.state;
        switch (i) {
            case 0:
                // While prefetch holds true, mode 0 does nothing.
                if (((Boolean) updateManager.prefetch.getValue()).booleanValue()) {
                    return Unit.INSTANCE;
                }
                SealedBase updateStateH = updateManager.getState();
                if (updateStateH instanceof DefaultPlaceholder) {
                    // The three matching states leave the switch and reach the shared tail, which
                    // clears lastError before calling checkForUpdate(true, true).
                    break;
                }
                SealedBase updateStateH2 = updateManager.getState();
                if (updateStateH2 instanceof Available) {
                    break;
                }
                SealedBase updateStateH3 = updateManager.getState();
                if (updateStateH3 instanceof Failed) {
                    break;
                }
                updateManager.setPromptVisible(true);
                return Unit.INSTANCE;
            case 1:
                updateManager.cancelDownload();
                return Unit.INSTANCE;
            default:
                updateManager.checkForUpdate(true, true);
                return Unit.INSTANCE;
        }
        // Only the mode 0 breaks arrive here; every other path has already returned.
        updateManager.lastError.setValue(null);
        updateManager.checkForUpdate(true, true);
        return Unit.INSTANCE;
    }
}
