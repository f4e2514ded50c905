/*
 * No-argument callback that opens a settings screen for context. Case 1 tries the system
 * location-source settings; every other case opens the app's own settings through
 * GameScreens3.openAppSettings.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LocationSettingsAction implements Function0 {
    public final int caseIndex;
    public final Context context;

    public LocationSettingsAction(Context context, int i) {
        this.caseIndex = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                GameScreens3.openAppSettings(this.context);
                return Unit.INSTANCE;
            case 1:
                Context context = this.context;
                try {
                    context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS").addFlags(268435456));
                } catch (Exception e) {
                    // If starting the location settings activity throws, for example because no
                    // activity handles the intent, it falls back to the app settings instead.
                    GameScreens3.openAppSettings(context);
                }
                return Unit.INSTANCE;
            case 2:
                GameScreens3.openAppSettings(this.context);
                return Unit.INSTANCE;
            default:
                GameScreens3.openAppSettings(this.context);
                return Unit.INSTANCE;
        }
    }
}
