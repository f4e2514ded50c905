/*
 * Runs one of five actions on a GoogleAuthController, picked by kind. Kind 0 stops the SMS flow's
 * loading state, 1 marks the phone verifier verified, and 2 resets endpoints and retries. Kind 3
 * clears a pending step and resets the phone verifier, and any higher kind clears the pending step
 * and runs its callback.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction2 implements Function0 {
    public final GoogleAuthController host;
    public final int kind;

    public DismissAction2(GoogleAuthController googleAuthController, int i) {
        this.kind = i;
        this.host = googleAuthController;
    }

    @Override
    public final Object invoke() {
        GoogleAuthController googleAuthController;
        switch (this.kind) {
            case 0:
                this.host.smsFlow.setLoading(false);
                return Unit.INSTANCE;
            case 1:
                EmailFormState emailFormState = this.host.phoneVerifier;
                GoogleAuthController googleAuthController2 = emailFormState.flow;
                // Acts only when the verifier's flow is not busy; it clears the status message and
                // the error before setting isVerified to true.
                if (!googleAuthController2.isBusy()) {
                    googleAuthController2.setStatusMessage(null);
                    emailFormState.setError(null);
                    emailFormState.isVerified.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            case 2:
                // Endpoints are reset on every call, but the retry action runs only when the
                // controller is idle and a retry action is set.
                EndpointRegistry.INSTANCE.resetAll();
                GoogleAuthController controller = this.host;
                Function0 function0 = controller.retryAction;
                if (!controller.isBusy() && function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            case 3:
                googleAuthController = this.host;
                Function0 function02 = googleAuthController.pendingCallback;
                // Clears both the pending step and the callback, then resets the phone verifier
                // without running the callback.
                googleAuthController.pendingStep.setValue(null);
                googleAuthController.pendingCallback = null;
                googleAuthController.phoneVerifier.reset();
                return Unit.INSTANCE;
            default:
                googleAuthController = this.host;
                // The callback is read before the fields are cleared, so it can still run after
                // pendingStep and pendingCallback are emptied; a null callback is skipped.
                function02 = googleAuthController.pendingCallback;
                googleAuthController.pendingStep.setValue(null);
                googleAuthController.pendingCallback = null;
                if (function02 != null) {
                    function02.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
