/*
 * Runnable with three jobs picked by kind: kind 0 is the overlay's render thread, kind 1 hands the
 * view to its sink, and any other kind calls its listener. The render loop reads shared
 * MarkOverlayView fields on each pass (failed, running, size, textures, saver), waits on the
 * native handle for a signal or a frame deadline, draws through MarkNative, swaps EGL buffers, and
 * feeds timing into PerfStats and the view's hz and msMax. Each draw's return value picks the next
 * frame interval. The loop ends on the failed flag, repeated EGL setup failure, a negative draw
 * result or an exception, after which the view is released.
 */
package app.ui2;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.os.Debug;
import android.util.Log;

import ru.lanbeto.app.MarkNative;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class OverlayRenderLoop implements Runnable {

    /**
     * 0 runs the render loop, 1 calls sink, and every other value calls listener; the loop itself
     * posts kind 2 when the overlay first becomes ready.
     */
    public final int kind;
    public final MarkOverlayView owner;

    public OverlayRenderLoop(final MarkOverlayView owner, final int n) {
        this.kind = n;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final MarkOverlayView markOverlayView = owner;
                markOverlayView.getClass();
                // A failure to change the priority is swallowed, and the loop then runs at the
                // thread's existing priority.
                try {
                    android.os.Process.setThreadPriority(-4);
                } catch (final Throwable exception) {
                    ResultKt.createFailure(exception);
                }
                // These two slots are compared before and after each native wait; a change in
                // either one counts as a signal to draw.
                final long[] array = new long[2];
                // Start of the current one-second measuring window.
                long windowStart = System.nanoTime();
                try {
                    // firstFrame stays 1 until the first successful swap, which lets the first
                    // drawable pass draw without waiting. fpsMode comes from the last draw, and
                    // lastFrameAt is when the last frame began.
                    int firstFrame = 1;
                    int fpsMode = 0;
                    long lastFrameAt = 0L;
                    renderLoop:
                    while (true) {
                        // frames and maxFrameMs count the draws and the slowest draw in the
                        // current window; they restart each time the window closes and the inner
                        // loop is left.
                        int frames = 0;
                        double maxFrameMs = 0.0;
                        while (true) {
                            // failed is checked at the top of every pass and again right after the
                            // wait, so a failure is noticed before the next wait and before the
                            // next draw.
                            if (markOverlayView.failed) {
                                break renderLoop;
                            }
                            final SurfaceTexture pendingTexture = markOverlayView.pendingTexture;
                            // A texture queued for release is taken and cleared first. If it is
                            // the one the EGL surface is bound to, the surface is released before
                            // the texture so the surface does not outlive it.
                            if (pendingTexture != null) {
                                markOverlayView.pendingTexture = null;
                                if (markOverlayView.boundTexture == pendingTexture) {
                                    markOverlayView.releaseEglSurface();
                                }
                                try {
                                    pendingTexture.release();
                                } catch (final Throwable exception2) {
                                    ResultKt.createFailure(exception2);
                                }
                            }
                            final SurfaceTexture currentTexture = markOverlayView.currentTexture;
                            final SurfaceTexture boundTexture = markOverlayView.boundTexture;
                            // A surface bound to some texture other than the current one is
                            // dropped, so no surface is kept for a texture that is no longer
                            // current.
                            if (boundTexture != null && boundTexture != currentTexture) {
                                markOverlayView.releaseEglSurface();
                            }
                            // Drawing needs a current texture, running set and both sides above 1
                            // pixel; the same test is read again from the fields after the wait,
                            // just before drawing.
                            final int drawable = (currentTexture != null && markOverlayView.running && markOverlayView.width > 1 && markOverlayView.height > 1) ? 1 : 0;
                            final long nanoTime = System.nanoTime();
                            // Holds a frame interval in nanoseconds, picked from fpsMode: 48 ms
                            // for 5, 50 ms for 1 and 3, about 16.7 ms for 2, about 33.3 ms for 4,
                            // and none for anything else. With saver set, every interval except
                            // mode 5's is doubled; for example, mode 4 becomes 66,666,666 ns.
                            long millisForFps;
                            if (fpsMode == 5) {
                                millisForFps = 48000000L;
                            } else {
                                if (fpsMode == 1) {
                                    millisForFps = 50000000L;
                                } else if (fpsMode == 2) {
                                    millisForFps = 16666667L;
                                } else if (fpsMode == 3) {
                                    millisForFps = 50000000L;
                                } else if (fpsMode == 4) {
                                    millisForFps = 33333333L;
                                } else {
                                    millisForFps = 0L;
                                }
                                if (markOverlayView.saver && millisForFps > 0L) {
                                    millisForFps *= 2;
                                }
                            }
                            final long deadline;
                            // No interval means no deadline, so only the first pass or a signal
                            // can trigger a draw.
                            if (millisForFps > 0L) {
                                deadline = lastFrameAt + millisForFps;
                            } else {
                                deadline = Long.MAX_VALUE;
                            }
                            final int waitMs;
                            // The first drawable pass does not wait; otherwise the time left to
                            // the deadline in milliseconds goes through coerceIn with bounds 0 and
                            // 500, and a pass with no deadline or nothing drawable polls every 500
                            // ms.
                            if (firstFrame != 0 && drawable != 0) {
                                waitMs = 0;
                            } else if (deadline != Long.MAX_VALUE && drawable != 0) {
                                // Example: an interval of 33,333,333 ns with 10 ms elapsed since
                                // lastFrameAt leaves 23,333,333 ns, which becomes 23 ms; an
                                // overdue deadline gives a negative value, which is raised to 0.
                                waitMs = (int) RangesKt.coerceIn((deadline - nanoTime) / 1000000L, 0L, 500L);
                            } else {
                                waitMs = 500;
                            }
                            final long previousFirst = array[0];
                            final long previousSecond = array[1];
                            MarkNative.overlayWait(markOverlayView.nativeHandle, array, waitMs);
                            if (markOverlayView.failed) {
                                break renderLoop;
                            }
                            final int signalled = array[0] == previousFirst && array[1] == previousSecond ? 0 : 1;
                            // A draw happens on the first drawable pass, on a signal, or once the
                            // deadline has passed; otherwise the loop goes round and waits again.
                            if (firstFrame != 0 && drawable != 0 || signalled != 0 || System.nanoTime() >= deadline) {
                                if (currentTexture != null && markOverlayView.running && markOverlayView.width > 1 && markOverlayView.height > 1) {
                                    // EGL setup failures count up in frameCount, which resets only
                                    // after a successful swap. The third failure in a row reports
                                    // an error and ends the loop; earlier failures wait 100 ms and
                                    // retry.
                                    if (!markOverlayView.initEgl(currentTexture)) {
                                        if (++markOverlayView.frameCount >= 3) {
                                            markOverlayView.reportError("egl");
                                            break renderLoop;
                                        }
                                        MarkNative.overlayWait(markOverlayView.nativeHandle, array, 100);
                                    } else {
                                        final long frameStart = System.nanoTime();
                                        final long cpuStart = Debug.threadCpuTimeNanos();
                                        final MainThreadWatchdog watchdog = MainThreadWatchdog.instance;
                                        final long lastTickBefore = MainThreadWatchdog.lastTick;
                                        // Milliseconds since the main-thread watchdog's last tick,
                                        // taken before the draw; 0 when it has never ticked.
                                        final double markNowWd = lastTickBefore == 0L ? 0.0 : (System.nanoTime() - lastTickBefore) / 1E06;
                                        final long overlayDraw = MarkNative.overlayDraw(markOverlayView.nativeHandle, markOverlayView.width, markOverlayView.height);
                                        // A negative draw result is fatal and ends the loop.
                                        if (overlayDraw < 0L) {
                                            markOverlayView.reportError("draw");
                                            break renderLoop;
                                        }
                                        final long markNanoDraw = System.nanoTime();
                                        final long markCpuDraw = Debug.threadCpuTimeNanos();
                                        // -1 marks CPU time as unavailable, either because the
                                        // start reading was negative or because the end reading is
                                        // below it.
                                        final double markMsCpu = cpuStart >= 0L && markCpuDraw >= cpuStart
                                                ? (markCpuDraw - cpuStart) / 1E06 : -1.0;
                                        // A failed swap skips the rest of the frame, including the
                                        // frameCount reset and the lastFrameAt update. With an
                                        // interval active, the next pass therefore finds its
                                        // deadline already past and tries again without waiting.
                                        if (!EGL14.eglSwapBuffers(markOverlayView.eglDisplay, markOverlayView.eglSurface)) {
                                            // EGL_CONTEXT_LOST
                                            if (EGL14.eglGetError() == 12302) {
                                                markOverlayView.onContextLost();
                                                continue;
                                            }
                                            markOverlayView.releaseEglSurface();
                                            continue;
                                        }
                                        // A completed swap clears the consecutive-failure count.
                                        markOverlayView.frameCount = 0;
                                        // draw result: low 3 bits select the frame-rate mode, bit 3 flags new content, bits from 4 up are the sequence
                                        fpsMode = (int) (overlayDraw & 0x7L);
                                        markOverlayView.drewAt = frameStart;
                                        // Example: a draw result of 42 (binary 101010) gives
                                        // fpsMode 2, the new-content bit set, and sequence 2.
                                        markOverlayView.drawnSeq = (overlayDraw >>> 4);
                                        // ready flips only once. That first time, kind 2 is posted
                                        // to mainHandler, so the listener runs there rather than
                                        // on the render thread.
                                        if (!markOverlayView.ready && (overlayDraw & 0x8L) != 0x0L) {
                                            markOverlayView.ready = true;
                                            markOverlayView.mainHandler.post(new OverlayRenderLoop(markOverlayView, 2));
                                        }
                                        final double markMsDraw = (System.nanoTime() - frameStart) / 1E06;
                                        frames++;
                                        if (markMsDraw > maxFrameMs) {
                                            maxFrameMs = markMsDraw;
                                        }
                                        final boolean newFlag = (overlayDraw & 0x8L) != 0x0L;
                                        boolean periodicSave;
                                        // This is true only on the first new-content draw after
                                        // justInitialized is set, because any new-content draw
                                        // clears justInitialized.
                                        if (markOverlayView.justInitialized && newFlag) {
                                            periodicSave = true;
                                        } else {
                                            periodicSave = false;
                                        }
                                        if (newFlag) {
                                            markOverlayView.justInitialized = false;
                                        }
                                        // Extra stats are gathered only for draws over 16 ms or
                                        // for that one flagged draw, which keeps the native cost
                                        // and parts queries off the usual path.
                                        if (markMsDraw > 16.0 || periodicSave) {
                                            Object costResult;
                                            try {
                                                costResult = MarkNative.overlayCost(markOverlayView.nativeHandle);
                                            } catch (final Throwable exception4) {
                                                costResult = ResultKt.createFailure(exception4);
                                            }
                                            final Long zeroCost = 0L;
                                            // A failing cost query counts as 0 and a failing parts
                                            // query zeroes markData, so PerfStats still gets
                                            // numbers either way.
                                            if (costResult instanceof Result.Failure) {
                                                costResult = zeroCost;
                                            }
                                            final long markMsCost = ((Number) costResult).longValue();
                                            Object partsResult;
                                            try {
                                                MarkNative.overlayParts(markOverlayView.nativeHandle, markOverlayView.markData);
                                                partsResult = Unit.INSTANCE;
                                            } catch (final Throwable exception5) {
                                                partsResult = ResultKt.createFailure(exception5);
                                            }
                                            if (partsResult instanceof Result.Failure) {
                                                ArraysKt.fill(markOverlayView.markData, 0, 0, markOverlayView.markData.length);
                                            }
                                            final PerfStats instance2 = PerfStats.INSTANCE;
                                            final double markMsBuild = (System.nanoTime() - markNanoDraw) / 1E06;
                                            final int[] markDataCopy = markOverlayView.markData;
                                            final MainThreadWatchdog instance3 = MainThreadWatchdog.instance;
                                            final long lastTick = MainThreadWatchdog.lastTick;
                                            // The cost packs two values: the low 32 bits are
                                            // divided by 1000, and the high 32 bits are passed as
                                            // they are. For example, a cost of (3 << 32) + 8000
                                            // gives 8.0 and 3. The watchdog gap passed on is the
                                            // larger of the readings taken before and after the
                                            // draw.
                                            instance2.updateStats(markMsDraw, (markNanoDraw - frameStart) / 1E06, markMsCpu,
                                                    (0xffffffffL & markMsCost) / 1000.0, markMsCost >>> 32, markMsBuild, markDataCopy, periodicSave,
                                                    Math.max(markNowWd, lastTick == 0L ? 0.0 : (System.nanoTime() - lastTick) / 1E06));
                                        }
                                        // Once a second or more has passed since windowStart, the
                                        // frame count and slowest draw become hz and msMax, and
                                        // the break leaves the inner loop so both counters
                                        // restart; for example, 45 draws in the window gives hz
                                        // 45.
                                        if (frameStart - windowStart >= 1000000000L) {
                                            markOverlayView.hz = frames;
                                            markOverlayView.msMax = maxFrameMs;
                                            windowStart = frameStart;
                                            lastFrameAt = windowStart;
                                            firstFrame = 0;
                                            break;
                                        }
                                        lastFrameAt = frameStart;
                                        firstFrame = 0;
                                    }
                                } else {
                                    // With nothing drawable, fpsMode drops to 0, so later passes
                                    // have no deadline and poll every 500 ms until drawing can
                                    // resume.
                                    fpsMode = 0;
                                }
                            }
                        }
                    }
                } catch (final Throwable exception6) {
                    // An unexpected Throwable is logged and reported as a thread error, and
                    // release still runs below. If logging or reporting itself throws, release
                    // runs before that error is rethrown.
                    try {
                        Log.w("overlayapp", "marks surface", exception6);
                        markOverlayView.reportError("thread");
                    } catch (final Throwable v2) {
                        markOverlayView.release();
                        throw v2;
                    }
                }
                // Reached after every break from the loop and after a handled exception, so the
                // view is released on each way out of the render thread.
                markOverlayView.release();
                return;
            }
            case 1: {
                final MarkOverlayView markOverlayView3 = this.owner;
                // Hands the view and a fixed label to sink.
                markOverlayView3.sink.invoke(markOverlayView3, "overlay");
                return;
            }
            default: {
                final MarkOverlayView markOverlayView4 = this.owner;
                // This is the branch the render loop posts, as kind 2, after the first ready draw.
                markOverlayView4.listener.invoke(markOverlayView4);
                return;
            }
        }
    }
}
