/*
 * Callback that updates an UpdateManager and then calls $onComplete with null. Ids 0 and 1 both
 * run dismissPinCongrats, and any other id runs setPromptVisible(false). The state change comes
 * first, so the completion callback runs after it.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RunAndNotify implements Function0 {
    public final int $r8$classId;
    public final Function1 $onComplete;
    public final UpdateManager $viewModel;

    public RunAndNotify(UpdateManager updateManager, Function1 function1, int classId) {
        this.$r8$classId = classId;
        this.$viewModel = updateManager;
        this.$onComplete = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$viewModel.dismissPinCongrats();
                this.$onComplete.invoke(null);
                return Unit.INSTANCE;
            // Id 1 repeats the steps of id 0 exactly.
            case 1:
                this.$viewModel.dismissPinCongrats();
                this.$onComplete.invoke(null);
                return Unit.INSTANCE;
            default:
                this.$viewModel.setPromptVisible(false);
                this.$onComplete.invoke(null);
                return Unit.INSTANCE;
        }
    }
}
