package app.ui2;

import java.util.TimerTask;

public final class PendingTaskTimerTask extends TimerTask {
    @Override
    public final void run() {
        // An uncaught throwable would end the Timer thread, so each failure goes to q3.a_2.s.
        try {
            MemoryMonitor monitor = MemoryMonitor.instance;
            MemoryMonitor.tick();
        }
        catch (Throwable throwable) {
            q3.a_2.s(throwable);
        }
    }
}
