package app.ui2;

import android.content.ActivityNotFoundException;

/**
 * Mode 0 plays a haptic pulse and stores the error text in errorState. Other modes expect
 * errorState to hold a callback instead.
 */
public final class CameraLaunchAction implements K4.a_2 {

    public final int mode;

    public final d.h_2 AuthActivityResultLauncher;

    public final s0.U_2 errorState;

    public CameraLaunchAction(d.h_2 activityLauncher, s0.U_2 mutableState, int mode) {
        this.mode = mode;
        this.AuthActivityResultLauncher = activityLauncher;
        this.errorState = mutableState;
    }

    @Override
    public final Object invoke() {
        x4.n_2 unit = x4.n_2.a;
        s0.U_2 mutableState = this.errorState;
        g.c_2 cameraRequest = g.c_2.a;
        d.h_2 authActivityResultLauncher = this.AuthActivityResultLauncher;
        switch (this.mode) {
            case 0:
                s0.c0_2 hapticsState = Haptics.state;
                Haptics.playAmbientPulse();
                try {
                    f.l_2 launchIntent = new f.l_2();
                    launchIntent.a = cameraRequest;
                    authActivityResultLauncher.a(launchIntent);
                } catch (ActivityNotFoundException e) {
                    Messages messages = Messages.INSTANCE;
                    mutableState.setValue(LocalizedText.localize("Камера недоступна на этом устройстве.", "This phone has no camera available."));
                }
                return unit;
            default:
                try {
                    f.l_2 launchIntent2 = new f.l_2();
                    launchIntent2.a = cameraRequest;
                    authActivityResultLauncher.a(launchIntent2);
                } catch (ActivityNotFoundException e2) {
                    // In this mode the state holds a callback. A value of any other type fails
                    // this cast.
                    K4.c_2 callback = (K4.c_2) mutableState.getValue();
                    Messages messages2 = Messages.INSTANCE;
                    callback.invoke(LocalizedText.localize("Камера недоступна на этом устройстве.", "This phone has no camera available."));
                }
                return unit;
        }
    }
}
