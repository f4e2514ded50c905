/*
 * Runs one of several small jobs, chosen by taskId, most of which act on shared singleton state.
 * Job 5 is a watchdog: it times how long runnables posted to DTMFPlayer.handler wait to run, and
 * samples the main thread's stack while they wait. The default branch does a similar 5-second
 * check and reports a blocked main thread to Telemetry. Job 9 is the sound worker: it mixes
 * ambient, music, voice and one-shot layers from SoundManager into stereo blocks and streams them
 * to an AudioTrack. When a voice clip ends, the worker posts job 8 to SoundManager.mainHandler so
 * the next voice starts there.
 */
package app.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import app.ui2.Camera2CallbackRouter
import app.ui2.DTMFPlayer
import app.ui2.EnergyTracker
import app.ui2.MemoryMonitor
import app.ui2.NetworkState
import app.ui2.OnlineSession
import app.ui2.RasterAnalytics
import app.ui2.SoundClip
import app.ui2.SoundManager
import app.ui2.Telemetry
import app.ui2.TransitionType
import app.ui2.lastEventMs
import app.ui2.threadDumps
import java.util.concurrent.atomic.AtomicLong
import playhead.SampleCursor

/**
 * Holds only the job selector, and every job works on static state elsewhere, so the same instance
 * can be posted or run again.
 */
class AudioTask(val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {}
            1 -> {}
            2 -> Log.d("Camera2CapturePipeline", "enableExternalFlashAeMode disabled")
            3 -> {
                // The callback is read into a local once, so the null check and the call use the
                // same value even if the field changes in between.
                val errorReason = Camera2CallbackRouter.errorReason
                if (errorReason != null) {
                    errorReason.invoke()
                }
            }
            4 -> {
                val counter = RasterAnalytics.GLOBAL_RASTER_ANALYTICS
                counter.setValue(counter.getValue() + 1)
            }
            5 -> {
                val currentThread = Thread.currentThread()
                val mainLooper = Looper.getMainLooper()
                val mainThread = mainLooper.thread
                try {
                    // The loop keeps going only while this thread is the registered watcher, so
                    // assigning another thread or null to DTMFPlayer.watcher stops it at the next
                    // check.
                    while (DTMFPlayer.watcher == currentThread) {
                        val handledAt = AtomicLong(0L)
                        val nanotime = System.nanoTime()
                        // the main thread stamps the time once it gets to run this
                        if (DTMFPlayer.handler.post { handledAt.set(System.nanoTime()) }) {
                            // A post that is handled within this 50 ms grace period counts as
                            // normal; only a later one starts stall tracking.
                            Thread.sleep(50L)
                            if (handledAt.get() == 0L) {
                                // A non-zero lastTick marks a stall in progress and holds the
                                // nanoTime at which the probe was posted.
                                DTMFPlayer.lastTick = nanotime
                                val traces = ArrayList<Array<StackTraceElement>>()
                                // Stacks are sampled every 20 ms until the probe runs, the watcher
                                // changes or 250 samples exist, which is at least about 5 s of
                                // sleeping.
                                while (DTMFPlayer.watcher == currentThread && handledAt.get() == 0L && traces.size < 250) {
                                    val arr = runCatching { mainThread.stackTrace }.getOrNull()
                                    if (arr != null && arr.isNotEmpty()) {
                                        traces.add(arr)
                                    }
                                    Thread.sleep(20L)
                                }
                                if (DTMFPlayer.watcher == currentThread || DTMFPlayer.watcher == null) {
                                    DTMFPlayer.lastTick = 0L
                                }
                                val handledNanos = handledAt.get()
                                // The duration is in milliseconds from post to handling, e.g. a
                                // post at 1,000,000,000 ns handled at 1,180,000,000 ns gives
                                // 180.0; when sampling stopped before the probe ran, nothing is
                                // recorded.
                                if (handledNanos != 0L) {
                                    DTMFPlayer.recordStall((handledNanos - nanotime).toDouble() / 1000000.0, traces, nanotime)
                                }
                            }
                            // Paces the probes so that a new one is posted about every 100 ms when
                            // the thread is responsive.
                            Thread.sleep(50L)
                        } else {
                            // A post returning false means the handler no longer accepts messages,
                            // so watching ends.
                            break
                        }
                    }
                    // lastTick is cleared only if this thread still owns it, so a newer watcher's
                    // stall marker is never wiped.
                    if (DTMFPlayer.watcher == currentThread || DTMFPlayer.watcher == null) {
                        DTMFPlayer.lastTick = 0L
                    }
                } catch (e: InterruptedException) {
                    if (DTMFPlayer.watcher == currentThread || DTMFPlayer.watcher == null) {
                        DTMFPlayer.lastTick = 0L
                    }
                } catch (e: Throwable) {
                    if (DTMFPlayer.watcher == currentThread || DTMFPlayer.watcher == null) {
                        DTMFPlayer.lastTick = 0L
                    }
                    // Non-interrupt failures clear the marker first and then propagate, while an
                    // interrupt ends the job quietly.
                    throw e
                }
            }
            6 -> {
                // Any failure while saving stats is swallowed so the job never throws.
                runCatching { MemoryMonitor.saveMemoryStats() }
            }
            7 -> {
                val event = NetworkState.pending
                if (event != null) {
                    // The pending event is cleared before dispatch, so each event is handled at
                    // most once even if this job runs again.
                    NetworkState.pending = null
                    // Every event except LOST resets Camera2CallbackRouter before the listener
                    // sees it.
                    if (event != TransitionType.LOST) {
                        Camera2CallbackRouter.resetAll()
                    }
                    val stateListener = NetworkState.listener
                    if (stateListener != null) {
                        stateListener.invoke(event)
                    }
                }
            }
            // Posted by the sound worker when a voice clip ends; it does nothing if voice playback
            // has been turned off since.
            8 -> { if (SoundManager.voicePlaying) { SoundManager.playNextVoice() } }
            9 -> runAudioLoop()
            else -> {
                // Watchdog loop: breaking out of the inner loop resets reported, so a new block
                // after recovery is reported again.
                while (true) {
                    var reported = false
                    while (true) {
                        try {
                            if (!Telemetry.inSession) {
                                Thread.sleep(2000L)
                                break
                            }
                            val uptime = SystemClock.uptimeMillis()
                            Telemetry.mainHandler.post(OnlineSession(uptime))
                            Thread.sleep(5000L)
                            // The check passes when Telemetry.lastEventMs equals this probe's
                            // uptime stamp, or the session has ended; either way a new round
                            // begins.
                            if (Telemetry.lastEventMs == uptime || !Telemetry.inSession) {
                                break
                            }
                            // report a blocked main thread only once until it responds again
                            if (reported) {
                                continue
                            }
                            reported = true
                            val exc = Exception("main thread blocked \u2265 5 s")
                            exc.setStackTrace(Looper.getMainLooper().thread.stackTrace)
                            // The crash event carries the main thread's current stack plus a dump
                            // of all threads, and is queued as an ANR.
                            Telemetry.enqueue(Telemetry.buildCrashEvent(exc, false, "main", null, "ANR", Telemetry.threadDumps()), true)
                            continue
                        } catch (e: InterruptedException) {
                            // Interruption is the only way this loop ends.
                            return
                        } catch (e: Exception) {
                        }
                        // After any other exception the watchdog waits 5 s before probing again.
                        try { Thread.sleep(5000L) } catch (e: InterruptedException) { return }
                    }
                }
            }
        }
    }

    private fun runAudioLoop() {
        // The builder uses at least 32768 bytes even when the reported minimum buffer size is
        // smaller.
        val bufSize = AudioTrack.getMinBufferSize(48000, 12, 4)
        // If the track cannot be built, workerRunning is cleared so the worker is marked as
        // stopped, and no sound plays.
        val track = try {
            AudioTrack.Builder()
                .setAudioAttributes(AudioAttributes.Builder().setUsage(14).setContentType(4).build())
                .setAudioFormat(AudioFormat.Builder().setSampleRate(48000).setEncoding(4).setChannelMask(12).build())
                .setBufferSizeInBytes(bufSize.coerceAtLeast(32768))
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build()
        } catch (_: Exception) { SoundManager.workerRunning = false; return }

        // Holds one block of 512 interleaved frames, left at even indices and right at odd ones.
        val buf = FloatArray(1024)
        val snapshot = mutableListOf<SoundClip>()
        var silentSince = 0L

        try {
            track.play()
            while (SoundManager.workerRunning) {
                val now = SystemClock.elapsedRealtime()
                if (SoundManager.isIdle()) {
                    if (silentSince == 0L) silentSince = now
                    // The track is paused only after 2 s of continuous idleness and at least 1 s
                    // since the last activity.
                    if (now - silentSince >= 2000L && now - SoundManager.lastActivity >= 1000L) {
                        runCatching { track.pause() }
                        synchronized(SoundManager.workerLock) {
                            // Waits in 250 ms slices on workerLock until sound becomes active,
                            // activity is recent, or the worker is stopped.
                            while (SoundManager.workerRunning && SoundManager.isIdle() && SystemClock.elapsedRealtime() - SoundManager.lastActivity >= 1000L) {
                                (SoundManager.workerLock as Object).wait(250L)
                            }
                        }
                        if (!SoundManager.workerRunning) break
                        runCatching { track.play() }
                        silentSince = 0L
                    }
                } else silentSince = 0L

                // The list is copied under the lock so the 512-frame mix runs without holding it;
                // the clip objects are shared, so position changes are visible in the live list.
                synchronized(SoundManager.lock) { snapshot.clear(); snapshot.addAll(SoundManager.playing) }
                // Silent mode is read once per block, and positions still advance while zeros are
                // written, so playback keeps time.
                val silentMode = SoundManager.isSilentMode()

                for (i in 0 until 512) {
                    // idleGain moves 0.04% of the way toward bgmGain each frame, smoothing level
                    // changes.
                    SoundManager.idleGain += (SoundManager.bgmGain - SoundManager.idleGain) * 0.0004f
                    val duckTarget = SoundManager.duckMul
                    // Ducking moves down at 0.00011 per frame and recovers at 0.000037, so volume
                    // drops about three times faster than it returns.
                    SoundManager.volumeScale += (duckTarget - SoundManager.volumeScale) * if (duckTarget < SoundManager.volumeScale) 0.00011f else 0.000037f

                    var sampleL = 0f
                    var sampleR = 0f

                    // ambient track, crossfaded when it changes
                    run {
                        val sound = SoundManager.currentSound
                        val voice = SoundManager.currentVoice
                        // A voice that no longer matches currentSound is faded out by 1/33600 per
                        // frame; the new sound starts only when the fade reaches zero or no voice
                        // exists.
                        if (voice?.data !== sound) {
                            SoundManager.fadeLevel -= 2.9761904e-05f
                            if (SoundManager.fadeLevel <= 0f || voice == null) {
                                SoundManager.fadeLevel = 0f
                                // The new cursor starts at spareCounter modulo the frame count,
                                // e.g. 100000 with 48000 frames starts at 4000; a negative counter
                                // starts at 0, and a null sound leaves no voice.
                                SoundManager.currentVoice = sound?.let { t -> SampleCursor(t).also { c -> c.index = if (t.frames > 0) (SoundManager.spareCounter.coerceAtLeast(0) % t.frames) else 0 } }
                                SoundManager.spareCounter = 0
                            }
                        } else if (SoundManager.fadeLevel < 1f) SoundManager.fadeLevel = kotlin.math.min(1f, SoundManager.fadeLevel + 2.9761904e-05f)
                        val v = SoundManager.currentVoice
                        val gain = SoundManager.idleGain
                        // Gains at or below 0.0005 skip the voice entirely, and its position does
                        // not advance.
                        if (v != null && gain > 0.0005f) {
                            val g = gain * SoundManager.volumeScale * SoundManager.fadeLevel
                            sampleL += SoundManager.sampleAt(v.data, v.index) * g
                            // The right sample is the last channel of the frame, which is the same
                            // sample as channel 0 for mono data; the index wraps so the ambient
                            // track loops.
                            sampleR += v.data.samples[v.index * v.data.channels + v.data.channels - 1] / 32768f * g
                            v.index = (v.index + 1) % v.data.frames
                        }
                    }

                    // music track (looped with fade)
                    run {
                        val music = SoundManager.musicSound
                        if (music != null) {
                            // A changed music sound gets a new cursor from its start and fades in
                            // from zero at 1/28800 per frame.
                            if (SoundManager.musicVoice?.data !== music) { SoundManager.musicVoice = SampleCursor(music); SoundManager.musicGain = 0f }
                            SoundManager.musicGain = kotlin.math.min(1f, SoundManager.musicGain + 3.472222e-05f)
                        } else if (SoundManager.musicVoice != null) { SoundManager.musicGain -= 3.472222e-05f; if (SoundManager.musicGain <= 0f) { SoundManager.musicGain = 0f; SoundManager.musicVoice = null } }
                        // When musicSound is null, the old cursor keeps playing while its gain
                        // falls, and is dropped at zero.
                        val m = SoundManager.musicVoice
                        if (m != null) {
                            val g = SoundManager.musicLevel * SoundManager.volumeScale * SoundManager.musicGain
                            sampleL += SoundManager.sampleAt(m.data, m.index) * g
                            sampleR += m.data.samples[m.index * m.data.channels + m.data.channels - 1] / 32768f * g
                            m.index = (m.index + 1) % m.data.frames
                        }
                    }

                    // active voice clip; once it ends the next one is started on the main thread
                    run {
                        val w = SoundManager.activeMix
                        if (w != null) {
                            val src = w.source
                            // The clip is mono-mixed into both sides; once its position passes the
                            // last frame it is cleared and job 8 is posted.
                            if (src != null && w.position < src.frames) {
                                val s = SoundManager.sampleAt(src, w.position++) * SoundManager.voiceLevel
                                sampleL += s
                                sampleR += s
                            } else { SoundManager.activeMix = null; SoundManager.mainHandler.post(AudioTask(8)) }
                        }
                    }

                    // one-shot layers mixed by bus
                    run {
                        val n = snapshot.size
                        var voice = 0f; var music = 0f; var sfx = 0f
                        for (k in 0 until n) {
                            val c = snapshot[k]
                            val s = c.samples
                            val value: Float = when {
                                // Layers come either from a raw float array or from source data;
                                // finished or sourceless layers are skipped via continue.
                                s != null -> { if (c.position >= s.size) continue; s[c.position++] }
                                else -> { val d = c.source ?: continue; if (c.position >= d.frames) continue; SoundManager.sampleAt(d, c.position++) }
                            }
                            val contribution = value * c.gain
                            when (c.channel) { SoundManager.BusChannel.voice -> voice += contribution; SoundManager.BusChannel.music -> music += contribution; else -> sfx += contribution }
                        }
                        val dust = SoundManager.dustNoise
                        // While fading, dust noise is read at a fractional index that steps by
                        // reverbRoom and wraps around the dust array length.
                        if (SoundManager.fading && dust != null) { sfx += dust[SoundManager.lastLevel.toInt() % dust.size] * SoundManager.reverbWet; SoundManager.lastLevel = (SoundManager.lastLevel + SoundManager.reverbRoom) % dust.size }
                        SoundManager.tailLevel += (SoundManager.rumbleGain - SoundManager.tailLevel) * 0.0002f
                        val rumble = SoundManager.rumbleNoise
                        // tailLevel eases toward rumbleGain, and rumble noise is added only while
                        // it stays above 0.00005.
                        if (rumble != null && SoundManager.tailLevel > 0.00005f) { sfx += rumble[SoundManager.counter] * SoundManager.tailLevel; SoundManager.counter = (SoundManager.counter + 1) % rumble.size }
                        // Only the music bus is also scaled by volumeScale, so ducking leaves sfx
                        // and voice layers untouched.
                        sampleL += sfx * SoundManager.sfxLevel + voice * SoundManager.voiceLevel + music * SoundManager.musicLevel * SoundManager.volumeScale
                        sampleR += sfx * SoundManager.sfxLevel + voice * SoundManager.voiceLevel + music * SoundManager.musicLevel * SoundManager.volumeScale
                    }

                    buf[i * 2] = if (silentMode) 0f else sampleL
                    buf[i * 2 + 1] = if (silentMode) 0f else sampleR
                }

                // The blocking write returns only once the whole block is queued, so the track's
                // playback rate paces this loop.
                track.write(buf, 0, 1024, AudioTrack.WRITE_BLOCKING)
                EnergyTracker.countEvent(6)
                // drop layers that have played to the end
                synchronized(SoundManager.lock) {
                    // Finished layers are removed from the live list, not the snapshot, under the
                    // same lock that producers use.
                    SoundManager.playing.removeAll { clip ->
                        val samples = clip.samples
                        val source = clip.source
                        if (samples != null) clip.position >= samples.size else source == null || clip.position >= source.frames
                    }
                }
            }
        } catch (_: Exception) {
        } finally {
            // Any exception ends the worker, and the track is always stopped and released on the
            // way out.
            runCatching { track.stop() }
            track.release()
        }
    }

    private fun doNothing() {
        return
    }
}
