/*
 * Serves three timed jobs, chosen by switchIndex: hiding the splash after a 300 ms quiet period, a
 * 5 s telemetry tick, and a 2 s poll that ends the tension state in SoundManager. Each job reposts
 * itself on its own handler until its end condition holds.
 */
package app.ui2;

import android.os.SystemClock;
import kotlin.ResultKt;

public final class DelayedResetRunnable implements Runnable {
    public final int switchIndex;

    public DelayedResetRunnable(int i) {
        this.switchIndex = i;
    }

    @Override
    public final void run() {
        // Index 0 is SplashState's hide job, 1 is the telemetry loop, and any other value is the
        // sound poll.
        switch (this.switchIndex) {
            case 0:
                long uptimeMillis = SystemClock.uptimeMillis();
                long j = 300;
                // lastToggleTime is compared with uptimeMillis, so it has to be recorded on that
                // same clock.
                long j2 = uptimeMillis - SplashState.lastToggleTime;
                // Example: a toggle 120 ms ago gives j2 = 120, so the job reposts itself in 180
                // ms. At 300 ms or more it hides the splash.
                if (300 - j2 > 0) {
                    SplashState.handler.postDelayed(this, j - j2);
                    return;
                } else {
                    // active is cleared before visibleState is set from it, so both agree by the
                    // time the frame is scheduled.
                    SplashState.active = false;
                    SplashState.visibleState.setValue(Boolean.valueOf(SplashState.active));
                    FrameScheduler.scheduleFrame();
                    return;
                }
            case 1:
                if (!PerfTelemetry.enabled) {
                    return;
                }
                // A throwing tick goes to createFailure and the 5 s loop still reposts. Setting
                // PerfTelemetry.enabled to false stops the loop on its next run.
                try {
                    PerfTelemetry.tick();
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                PerfTelemetry.mainHandler.postDelayed(this, 5000L);
                return;
            default:
                // Exits without reposting once tensionPlayed is false, which ends the poll.
                if (!SoundManager.tensionPlayed) {
                    return;
                }
                if (SystemClock.elapsedRealtime() >= SoundManager.nextAttackTime) {
                    SoundManager soundManager = SoundManager.INSTANCE;
                    if (SoundManager.tensionPlayed) {
                        SoundManager.tensionPlayed = false;
                        SoundManager.nextAttackTime = 0L;
                        SoundManager.musicSound = null;
                        SoundManager.mainHandler.removeCallbacks(SoundManager.resetTask);
                        return;
                    }
                    return;
                }
                // Until nextAttackTime is reached on the elapsedRealtime clock, the check repeats
                // every 2 s.
                SoundManager.mainHandler.postDelayed(this, 2000L);
                return;
        }
    }
}
