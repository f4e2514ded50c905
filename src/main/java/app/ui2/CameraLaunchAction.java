/*
 * Click handler that opens the system visual media picker, limited to images, through the captured
 * launcher. If no activity can handle the request, the failure becomes a localized message. Mode 0
 * writes that message into errorState; any other mode reads a Function1 from errorState and
 * invokes it with the message. Mode 0 also plays a haptic pulse before launching.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CameraLaunchAction implements Function0 {

    public final int mode;

    public final androidx.activity.result.ActivityResultLauncher AuthActivityResultLauncher;

    /**
     * Holds a message string in mode 0 and a Function1 callback in the other modes, so each branch
     * reads the same field as a different type.
     */
    public final MutableState errorState;

    public CameraLaunchAction(androidx.activity.result.ActivityResultLauncher activityLauncher, MutableState mutableState, int mode) {
        this.mode = mode;
        this.AuthActivityResultLauncher = activityLauncher;
        this.errorState = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.errorState;
        androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly cameraRequest = androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
        androidx.activity.result.ActivityResultLauncher authActivityResultLauncher = this.AuthActivityResultLauncher;
        switch (this.mode) {
            case 0:
                MutableState hapticsState = Haptics.state;
                Haptics.playAmbientPulse();
                try {
                    androidx.activity.result.PickVisualMediaRequest launchIntent = new androidx.activity.result.PickVisualMediaRequest();
                    // The ImageOnly media type restricts the picker to images; this factory result
                    // replaces the request built on the line above before launch.
                    launchIntent = androidx.activity.result.PickVisualMediaRequestKt.PickVisualMediaRequest(cameraRequest);
                    authActivityResultLauncher.launch(launchIntent);
                } catch (ActivityNotFoundException e) {
                    Messages messages = Messages.INSTANCE;
                    mutableState.setValue(LocalizedText.localize("Камера недоступна на этом устройстве.", "This phone has no camera available."));
                }
                return unit;
            default:
                try {
                    androidx.activity.result.PickVisualMediaRequest launchIntent2 = new androidx.activity.result.PickVisualMediaRequest();
                    launchIntent2 = androidx.activity.result.PickVisualMediaRequestKt.PickVisualMediaRequest(cameraRequest);
                    authActivityResultLauncher.launch(launchIntent2);
                } catch (ActivityNotFoundException e2) {
                    // Throws ClassCastException if the state holds something other than a
                    // Function1, and NullPointerException if it holds null.
                    Function1 callback = (Function1) mutableState.getValue();
                    Messages messages2 = Messages.INSTANCE;
                    callback.invoke(LocalizedText.localize("Камера недоступна на этом устройстве.", "This phone has no camera available."));
                }
                return unit;
        }
    }
}
