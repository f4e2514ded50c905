package app.ui2;

public final class DismissAction2 implements K4.a_2 {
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
                return x4.n_2.a;
            case 1:
                EmailFormState emailFormState = this.host.phoneVerifier;
                GoogleAuthController googleAuthController2 = emailFormState.flow;
                // Skipped entirely while the flow is busy. Otherwise status and error are cleared
                // before the form is marked verified.
                if (!googleAuthController2.isBusy()) {
                    googleAuthController2.setStatusMessage(null);
                    emailFormState.setError(null);
                    emailFormState.isVerified.setValue(Boolean.TRUE);
                }
                return x4.n_2.a;
            case 2:
                // Endpoints are reset even when busy. The retry runs only when the controller is
                // idle and retryAction is non-null.
                EndpointRegistry.INSTANCE.resetAll();
                GoogleAuthController controller = this.host;
                K4.a_2 function0 = controller.retryAction;
                if (!controller.isBusy() && function0 != null) {
                    function0.invoke();
                }
                return x4.n_2.a;
            // Clears the pending step and callback without running the callback, then resets the
            // phone verifier.
            case 3:
                googleAuthController = this.host;
                K4.a_2 function02 = googleAuthController.pendingCallback;
                googleAuthController.pendingStep.setValue(null);
                googleAuthController.pendingCallback = null;
                googleAuthController.phoneVerifier.reset();
                return x4.n_2.a;
            default:
                googleAuthController = this.host;
                // The callback is taken and cleared before it runs, so a nested dismiss reads null
                // and cannot fire it twice.
                function02 = googleAuthController.pendingCallback;
                googleAuthController.pendingStep.setValue(null);
                googleAuthController.pendingCallback = null;
                if (function02 != null) {
                    function02.invoke();
                }
                return x4.n_2.a;
        }
    }
}
