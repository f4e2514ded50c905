package app.ui2;

import java.util.TimerTask;
import kotlin.ResultKt;

public final class PendingTaskTimerTask extends TimerTask {
    @Override
    public final void run() {
        // An uncaught throwable would end the Timer thread, so each failure goes to createFailure.
        try {
            MemoryMonitor monitor = MemoryMonitor.instance;
            MemoryMonitor.tick();
        }
        catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }
    }
}
