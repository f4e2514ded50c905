/*
 * Click handlers for an email code form, chosen by mode. They submit the code with true or false,
 * resend it, request it, or reset the form.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProviderActions implements Function0 {
    public final int mode;
    public final EmailFormState form;

    public ProviderActions(EmailFormState emailFormState, int i) {
        this.mode = i;
        this.form = emailFormState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.form.submitCode(true);
                return Unit.INSTANCE;
            case 1:
                this.form.resendCode();
                return Unit.INSTANCE;
            case 2:
                this.form.requestCode();
                return Unit.INSTANCE;
            case 3:
                this.form.requestCode();
                return Unit.INSTANCE;
            case 4:
                this.form.submitCode(false);
                return Unit.INSTANCE;
            // Returns the form to its state before a code was sent: the code-sent flag is off, the
            // code is emptied and the error is cleared. Any mode above 4 acts as this reset.
            default:
                EmailFormState formState = this.form;
                formState.setCodeSent(false);
                formState.setCode("");
                formState.setError(null);
                return Unit.INSTANCE;
        }
    }
}
