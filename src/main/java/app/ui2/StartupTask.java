/*
 * Zero-argument callback that opens a map location for a captured key info, using the view model
 * and an Android context. The kind 0 branch and the default branch make the same call, so kind
 * does not change what happens.
 */
package app.ui2;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StartupTask implements Function0 {
    public final int kind;
    public final Context context;
    public final GameViewModel viewModel;
    public final KeyInfo keyInfo;

    public StartupTask(GameViewModel gameViewModel, KeyInfo keyInfo, Context context, int i) {
        this.kind = i;
        this.viewModel = gameViewModel;
        this.keyInfo = keyInfo;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                KeyInfo keyInfo = this.keyInfo;
                GameComposables.openMapLocation(this.viewModel, keyInfo, this.context);
                return Unit.INSTANCE;
            default:
                KeyInfo keyInfo2 = this.keyInfo;
                GameComposables.openMapLocation(this.viewModel, keyInfo2, this.context);
                return Unit.INSTANCE;
        }
    }
}
