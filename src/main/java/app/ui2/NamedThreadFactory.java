/*
 * ThreadFactory whose kind, fixed at construction, picks the name given to each thread it makes.
 * Every thread is a daemon, so none of them keeps the process alive at exit.
 */
package app.ui2;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Kinds 0 to 5 each have their own name; any other value, negative ones included, falls
        // through to the default name.
        switch (this.kind) {
            case 0: {
                Thread thread = new Thread(runnable, "degress.assets");
                thread.setDaemon(true);
                return thread;
            }
            case 1: {
                Thread thread2 = new Thread(runnable, "degress.glyphsets");
                thread2.setDaemon(true);
                return thread2;
            }
            case 2: {
                Thread thread3 = new Thread(runnable, "degress.medals");
                thread3.setDaemon(true);
                return thread3;
            }
            case 3: {
                Thread thread4 = new Thread(runnable, "degress.notices");
                thread4.setDaemon(true);
                return thread4;
            }
            case 4: {
                Thread thread5 = new Thread(runnable, "degress-geojson");
                thread5.setDaemon(true);
                return thread5;
            }
            case 5: {
                Thread thread6 = new Thread(runnable, "degress.decode");
                thread6.setDaemon(true);
                // Priority 4 is one below Thread.NORM_PRIORITY, so the scheduler may favour
                // normal-priority threads over this kind's threads.
                thread6.setPriority(4);
                return thread6;
            }
            default: {
                Thread thread7 = new Thread(runnable, "telemetry");
                thread7.setDaemon(true);
                return thread7;
            }
        }
    }
}
