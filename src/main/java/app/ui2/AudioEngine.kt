/*
 * Decodes sound assets into 48 kHz 16-bit PCM clips and keeps the shared state that the background
 * sound worker reads: per-bus levels, the current background track, queued voice cues, one-shot
 * clips and a rumble noise bed. refresh() reconciles everything against preferences, the ringer
 * mode and the pause and background flags. It picks and loads the background track, then either
 * wakes the worker or stops it and remembers where the track was. Asset loads run in order on a
 * single-thread executor and come back through callbacks. One-shot clips go into `playing` under
 * `lock`, and the level fields are volatile because another thread reads them.
 */
package app.ui2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import kotlinx.coroutines.launch
import receivers.ContextReceivers
import synth.SampleCursor
import app.audio.AudioTask
import util.UrlBuilder
import java.io.File
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executors
import kotlin.math.absoluteValue
import kotlin.math.exp
import kotlin.math.min
import kotlin.math.pow

object SoundManager {
    /**
     * Output sample rate: every decoded clip is resampled to it, and the rumble noise buffer is
     * sized from it.
     */
    private const val SR = 48000

    /**
     * If the file is already decoded, the callback runs at once with the cached clip. Otherwise a
     * load task is queued on the single decode thread. A request for a file still in loadingFiles,
     * or for an id with no asset or registry entry, returns without ever calling the callback.
     */
    fun loadSound(c: (ChannelData) -> Any?,
                  s: String,
                  z: Boolean) {
        val file = SoundRegistry.getAssetFile(s) ?: return
        if (file.name in loadingFiles) return
        val entry = SoundRegistry.entries[s] ?: return
        val kind = entry.soundType
        val z1 = kind == EntryKind.BGM || kind == EntryKind.MUSIC
        // The lookup is done under the map's own monitor, the same one other threads use to reach
        // it.
        synchronized(loadedSounds) { loadedSounds[file.name] }?.let { c(it);return }
        soundExecutor.execute(FileLoadTask(file.name, z, file, entry, z1, c))
    }

    /**
     * An unknown channel tag falls back to FX, so unclassified entries are treated as effects.
     */
    val AudioTrackInfo.soundType: EntryKind
        get() = EntryKind.entries.firstOrNull { it.tag == channel } ?: EntryKind.FX

    /**
     * A value stored under the current key wins; otherwise the legacy key is read; with neither,
     * the kind counts as enabled.
     */
    fun EntryKind.isEnabled(): Boolean {
        val p = AppContext.prefs
        if (p.contains(prefKey())) return p.getBoolean(prefKey(), true)
        val old = legacyPref
        return if (old != null) p.getBoolean(old, true) else true
    }

    /**
     * Maps the clamped intensity linearly onto reverb settings: 0 gives wet 0.12 and room 0.8, 1
     * gives wet 0.62 and room 1.7, and 0.5 gives 0.37 and 1.25.
     */
    @JvmStatic
    fun setIntensity(d1: Double) {
        val i = d1.coerceIn(0.0, 1.0).toFloat()
        reverbWet = 0.12f + 0.5f * i
        reverbRoom = 0.8f + 0.9f * i
    }

    /**
     * Uses the first audio track, collects all decoder output as 16-bit samples, trims and caps it
     * in decoded-rate frames, converts it to `channels` channels and linearly resamples it to SR.
     * Returns null when there is no audio track, on any exception, when the loop cap is hit or
     * when nothing usable was decoded. The finally block releases the codec and the extractor on
     * every path.
     */
    @JvmStatic
    fun decodeFile(file: File,
                   e: AudioTrackInfo,
                   channels: Int): ChannelData? {
        val ex = MediaExtractor()
        var codec: MediaCodec? = null
        return try {
            ex.setDataSource(file.path)
            var idx: Int? = null
            for (i in 0 until ex.trackCount) {
                val mf = ex.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: continue
                if (mf.startsWith("audio/")) {
                    idx = i; break
                }
            }
            idx ?: return null
            ex.selectTrack(idx)
            val format = ex.getTrackFormat(idx)
            val mime = format.getString(MediaFormat.KEY_MIME) ?: return null
            val dec = MediaCodec.createDecoderByType(mime).also { codec = it }
            dec.configure(format, null, null, 0)
            dec.start()

            // These are only starting values; an output-format change below replaces them with
            // what the decoder really produces.
            var srIn = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var chIn = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            val wantedSamples = e.samples
            val preSkip = e.preSkip ?: 0
            val outChannels = e.channels ?: chIn
            // Initial buffer size is the wanted samples (4 s at SR when unknown) plus the skip
            // plus 4096 slack, per channel. For 48000 samples, a 312 skip and 2 channels that is
            // 104816 shorts. The buffer still grows later if needed.
            val cap = ((wantedSamples ?: 4 * SR) + preSkip + 4096) * maxOf(1, outChannels)
            val outMax = cap.coerceIn(4096, 64 * 1024 * 1024)
            var out = ShortArray(outMax)
            var outLen = 0
            var inEos = false
            var fpN = false
            var iter = 0
            val info = MediaCodec.BufferInfo()
            while (true) {
                // Bounds the loop if the decoder never reports end of stream.
                if (++iter > 2_000_000) return null
                if (!inEos) {
                    // Both dequeue calls wait at most 10 ms (the timeout is in microseconds), so
                    // input and output keep alternating.
                    val ii = dec.dequeueInputBuffer(10_000)
                    if (ii >= 0) {
                        val ib = dec.getInputBuffer(ii) ?: return null
                        val read = ex.readSampleData(ib, 0)
                        if (read < 0) {
                            // The end-of-stream flag is queued once; after that the loop only
                            // drains output.
                            dec.queueInputBuffer(ii, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM); inEos = true
                        } else {
                            dec.queueInputBuffer(ii, 0, read, ex.sampleTime, 0);ex.advance()
                        }
                    }
                }
                val oi = dec.dequeueOutputBuffer(info, 10_000)
                if (oi == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    val of = dec.outputFormat
                    srIn = of.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    chIn = of.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    fpN = of.containsKey(MediaFormat.KEY_PCM_ENCODING) &&
                            of.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_FLOAT
                } else if (oi >= 0) {
                    val ob = dec.getOutputBuffer(oi)
                    if (ob != null && info.size > 0) {
                        // Limits the view to the valid bytes and reads them in native byte order,
                        // the order in which the codec writes PCM.
                        ob.position(info.offset);ob.limit(info.offset + info.size); val bb = ob.order(ByteOrder.nativeOrder())
                        // n counts samples, not frames: 4 bytes per float sample, 2 per short.
                        val n = if (fpN) info.size / 4 else info.size / 2
                        val need = outLen + n
                        if (need > out.size) out = out.copyOf(maxOf(out.size * 2, need))
                        if (fpN) {
                            val fb = bb.asFloatBuffer()
                            // Float samples are clamped to ±1 and scaled, so 0.5 becomes 16383.
                            for (i in 0 until n) out[outLen + i] =
                                (fb[i].coerceIn(-1f, 1f) * 32767f).toInt().toShort()
                        } else bb.asShortBuffer().get(out, outLen, n)
                        outLen += n
                    }
                    dec.releaseOutputBuffer(oi, false)
                    // The buffer is released before the loop ends on its end-of-stream flag.
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
            // At least one whole frame is required.
            if (chIn < 1 || outLen < chIn) return null
            var totalFrames = outLen / chIn
            // Converts counts given at the entry's rate to decoded frames. For example, declared
            // 48000 but decoded 44100 gives a ratio of 0.91875, so 48000 wanted samples become a
            // limit of 44100 frames.
            val ratio = srIn.toDouble() / (e.sampleRate ?: srIn)
            var lim: Int? = null
            var start = 0
            if (wantedSamples != null) lim = (wantedSamples * ratio).toInt()
            // Trim the leading skip and cap the length once both are scaled to the decoded rate
            if (lim != null && lim > 0) {
                start = (preSkip * ratio).toInt()
                // The skip is dropped when it rounds to zero or when too few frames would remain
                // to fill the limit. With 50000 frames, skip 312 and limit 48000 the skip stays
                // and 48000 frames remain.
                if (start <= 0 || totalFrames < start + lim) start = 0
                totalFrames = min(totalFrames - start, lim)
            }
            if (totalFrames <= 0) return null

            // Mix down or duplicate to the requested channel count
            val frames = totalFrames
            // Stereo output copies left and right, repeating a mono source. Any other count writes
            // one sample per frame, averaging the first two source channels; further source
            // channels are ignored.
            val st = ShortArray(frames * channels)
            for (f in 0 until frames) {
                val fr = start + f; val i = fr * chIn
                if (channels == 2) {
                    val l = out[i]; val r = if (chIn >= 2) out[i + 1] else l; st[f * 2] = l;st[f * 2 + 1] =
                        r
                } else {
                    // The Short + Short sum is an Int, so it cannot wrap before halving.
                    val s = if (chIn >= 2) ((out[i] + out[i + 1]) / 2).toShort() else out[i]
                    st[f] = s
                }
            }
            // Linear resampling to the output rate
            val resampled = if (srIn == SR) st else {
                // Computed in Long so frames × SR cannot overflow Int; 44100 frames at 44100 Hz
                // become 48000.
                val dstFrames = (frames.toLong() * SR / srIn).toInt(); val dst = ShortArray(dstFrames * channels)
                for (j in 0 until dstFrames) {
                    val src = j * srIn.toDouble() / SR
                    // Both neighbours are clamped to the last frame, so the final outputs repeat
                    // the last sample instead of reading past the end.
                    val i0 = src.toInt().coerceAtMost(frames - 1)
                    val i1 = (i0 + 1).coerceAtMost(frames - 1)
                    val fr = src - i0
                    for (c in 0 until channels) {
                        val a = st[i0 * channels + c];val b = st[i1 * channels + c]
                        dst[j * channels + c] = (a * (1 - fr) + b * fr).toInt().toShort()
                    }
                }
                dst
            }
            ChannelData(resampled, channels)
        } catch (e: Exception) {
            null
        } finally {
            // Each release step is wrapped on its own, so a failing stop still lets release run.
            // codec stays null if decoder creation threw.
            codec?.runCatching {
                stop()
            }
            codec?.runCatching {
                release()
            }
            ex.runCatching {
                release()
            }
        }
    }

    /**
     * Requires the master sound switch, the kind's own switch and a saved volume above zero.
     */
    @JvmStatic
    fun isAudible(c: EntryKind): Boolean =
        AppContext.prefs.getBoolean("sound.on", true) &&
        c.isEnabled() &&
        c.getSavedVolume() > 0

    /**
     * Reads only the first channel of frame `index`, scaled to about ±1; 16384 gives 0.5.
     */
    fun sampleAt(s: ChannelData, index: Int): Float = s.samples[index * s.channels] / 32768f

    fun EntryKind.getSavedVolume() =
        AppContext.prefs.getInt("sound.$tag.vol", defaultVolume).coerceIn(0, 10)

    /**
     * Copies legacy booleans to the current keys only where the new key is missing and the old one
     * exists. Writes are committed once, and only if something changed.
     */
    fun migrateSettings() {
        val p = AppContext.prefs
        val ed = p.edit()
        var changed = false
        for (k in EntryKind.entries) {
            k.legacyPref?.let { old ->
                if (!p.contains(k.prefKey()) && p.contains(old)) {
                    ed.putBoolean(k.prefKey(), p.getBoolean(old, true));changed = true
                }
            }
        }
        if (changed) ed.apply()
    }

    /**
     * When an asset id is given and tryPlayIfReady claims it, nothing is synthesized, even if that
     * call played nothing because sound is off. Otherwise the clip is generated once per key,
     * inside the cache lock, and reused.
     */
    fun playSound(s: String, v: String? = null, g: Float = 1f, a: () -> FloatArray) {
        if (v != null && tryPlayIfReady(v, g)) return
        if (!isAudible(EntryKind.FX) || !enabled) return
        wakeWorker()
        val cache1 = synchronized(cache) { cache.getOrPut(s) { a() } }
        synchronized(lock) {
            // At most six FX clips at once: the oldest one makes room
            if (playing.count { it.channel == EntryKind.FX } >= 6) {
                playing.firstOrNull { it.channel == EntryKind.FX }
                    ?.let { playing.remove(it) }
            }
            playing += SoundClip(cache1, null, g)
        }
    }

    /**
     * Returns true for any FX asset not currently loading, telling the caller not to fall back; it
     * plays only when the engine is enabled and FX is audible. Missing, loading or non-FX ids
     * return false.
     */
    @JvmStatic
    fun tryPlayIfReady(id: String, g: Float): Boolean {
        val f = SoundRegistry.getAssetFile(id) ?: return false
        if (f.name in loadingFiles) return false
        val e = SoundRegistry.entries[id] ?: return false
        val k = e.soundType
        if (k != EntryKind.FX) return false
        if (enabled && isAudible(k)) {
            wakeWorker(); loadSound(FxPlayback(g, 15), id, true)
        }
        return true
    }

    fun playHack(z: Boolean) = playSound(
        if (z) "hackLoot" else "hack",
        if (z) "sfx.hack" else "sfx.hack_empty",
        a = SfxGenerator(1, z),
    )

    /**
     * Voice cues that playVoice lets through during combat instead of deferring them.
     */
    val noDelayKeys = setOf("voice.glyph_ok", "voice.glyph_partial", "voice.glyph_fail")
    @JvmField
    val resetTask = DelayedResetRunnable(2)

    /**
     * Saved volume 0–10 mapped to a gain; volume 7 with a gainScale of 1 gives 0.7, and inaudible
     * kinds give 0.
     */
    fun EntryKind.volumeOf(): Float {
        return if (isAudible(this)) {
            getSavedVolume() * gainScale / 10f
        } else {
            0f
        }
    }

    @JvmStatic
    fun setMasterVolume(f: Float) { masterVolume = if (f.absoluteValue <= Float.MAX_VALUE) f.coerceIn(0f, 1f) else 0f; updateRumble() }

    /**
     * Builds the noise bed on the first call that finds FX playable and keeps it. The gain is
     * master^1.4 × 0.1, so master 0.5 gives about 0.038, and 0 when FX is off.
     */
    fun updateRumble() {
        val playing =
            isAudible(EntryKind.FX) && enabled && masterVolume > 0f
        // Two seconds of filtered xorshift noise, generated once
        if (playing && rumbleNoise == null) {
            // 2 s at SR is 96000 floats.
            val n = SR * 2; val arr = FloatArray(n); val aL = (1.0 - exp(-0.23561944901923448)).toFloat()
            val aH = (1.0 - exp(-0.916297857297023))
                .toFloat(); var lo = 0f; var hi = 0f
            var st = 0x6D2B79F5
            for (i in 0 until n) {
                // Xorshift step with shifts 13, 17 and 5; the top 24 bits are then scaled to
                // −1..1.
                st = st xor (st shl 13);st = st xor (st ushr 17);st = st xor (st shl 5)
                val xi = (st ushr 8) / 16777215f * 2f - 1f
                lo = UrlBuilder.onePole(xi, lo, aL, lo)
                // hi smooths the input minus its low-passed part, so both slow drift and the
                // sharpest noise are reduced before the 0.8 scaling.
                hi += (xi - lo - hi) * aH;arr[i] = 0.8f * hi
            }
            rumbleNoise = arr
        }
        rumbleGain = if (playing) masterVolume.toDouble().pow(1.4)
            .toFloat() * 0.1f else 0f
        if (playing) wakeWorker()
    }

    var counter = 0

    /**
     * True only when no track, clip, fade or rumble is active, the tail and idle gains have
     * decayed below small thresholds and no one-shot clip is queued. The queue is checked under
     * `lock`.
     */
    val isIdle: Boolean
        get() = currentSound == null && currentVoice == null && musicSound == null && musicVoice == null && activeMix == null && !fading &&
                rumbleGain == 0f && tailLevel <= 5e-5f && idleGain <= 0.0005f && synchronized(lock) { playing.isEmpty() }

    @JvmField
    var enabled = true
    @JvmField
    var daytime = false
    /**
     * Monitor that guards `playing`.
     */
    val lock = Any()
    val playing = ArrayList<SoundClip>()
    /**
     * Synthesized clips by name, guarded by their own monitor.
     */
    val cache = HashMap<String, FloatArray>()
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The level fields are written on the caller's thread by refresh and read by the worker
     * thread.
     */
    @Volatile var bgmLevel = 0f
    @Volatile var sfxLevel = 0f
    @Volatile var voiceLevel = 0f
    @Volatile var musicLevel = 0f
    /**
     * 0.30 while a voice cue holds focus and ducking is on in settings, otherwise 1.
     */
    @Volatile var duckMul = 1f
    @Volatile var reverbWet = 0f
    @Volatile var reverbRoom = 1f
    @JvmField
    @Volatile var fading = false
    var idleGain = 0f
    var tailLevel = 0f
    var outputScale = 1f
    var audioAttention = false
    var focusRequest: AudioFocusRequest? = null

    /**
     * Set by the first registerReceivers call so the registrations happen once.
     */
    var audible = false
    private var masterVolume = 0f
    var rumbleNoise: FloatArray? = null
    @Volatile var rumbleGain = 0f

    /**
     * Each call after the first returns at once. The first one migrates settings, installs the
     * registry listener and subscribes to the noisy-output broadcast and to playback-configuration
     * changes, both of which trigger refresh. A failed registration is ignored.
     */
    fun registerReceivers() {
        if (audible) return; audible = true; migrateSettings()
        SoundRegistry.listener = SoundCallback(3)
        runCatching {
            ContextReceivers.register(
                AppContext.context,
                object : BroadcastReceiver() {
                    override fun onReceive(
                        ctx: Context?,
                        intent: Intent?
                    ) { refresh() }
                },
                IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            )
        }
        runCatching {
            val audio = AppContext.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audio.registerAudioPlaybackCallback(object : AudioManager.AudioPlaybackCallback() {
                override fun onPlaybackConfigChanged(configs: MutableList<AudioPlaybackConfiguration>?) { refresh() }
            }, mainHandler)
        }
    }

    /**
     * One thread, so queued decodes run one at a time in submission order.
     */
    val soundExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory(5))
    @JvmField
    val loadingFiles = Collections.synchronizedSet(HashSet<String>())
    @JvmField
    val loadedSounds = LruSoundCache<String, ChannelData>(32, 0.75f, true)

    @JvmField
    var spareCounter = 0
    @Volatile var bgmLoops = 0
    @JvmField
    @Volatile var musicSound: ChannelData? = null
    var musicVoice: playhead.SampleCursor? = null; var musicGain = 0f
    @JvmField
    var tensionPlayed = false
    @JvmField
    var nextAttackTime = 0L
    @JvmField
    @Volatile var appBackground = false
    var gamePaused = false

    @Volatile var currentSound: ChannelData? = null
    var currentVoice: playhead.SampleCursor? = null; var fadeLevel = 0f
    var currentKey: String? = null
    /**
     * Key requested but not yet loaded; refresh does not request it again while it is set.
     */
    var pendingKey: String? = null
    // BGM key and position kept when the worker stops, to resume from there
    var lastKey: Pair<String, Int?>? = null
    @Volatile var activeMix: SoundClip? = null
    /**
     * Voice ids waiting to play, at most three.
     */
    val voiceQueue = ArrayList<String>()
    val voiceCooldowns = HashMap<String, Long>()
    @JvmField
    var voicePlaying = false
    var inCombat = false; var pendingAttackCue = false
    /**
     * Last alert time per attacked point, used for a five-minute cooldown.
     */
    val attackCooldowns = HashMap<Int, Long>()

    @JvmField
    var lastLevel = 0.0
    @JvmField
    var dustNoise: FloatArray? = null

    var worker: Thread? = null; @Volatile var workerRunning = false
    val workerLock = Any()

    @Volatile var lastActivity = 0L

    /**
     * Vibrate or silent ringer counts as silent; failures count as not silent.
     */
    fun isSilentMode(): Boolean = runCatching {
        (AppContext.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode != AudioManager.RINGER_MODE_NORMAL
    }.getOrDefault(false)

    /**
     * Called after any change of settings, focus, pause or audio route; it recomputes the whole
     * state and is safe to call repeatedly.
     */
    fun refresh() {
        registerReceivers()
        val obscured = appBackground || gamePaused
        val wantBgm = enabled && isAudible(EntryKind.BGM) && !isSilentMode() && !obscured
        if (!isAudible(EntryKind.VOICE)) voiceQueue.clear()
        // With music off, the tension state resets and the pending reset callback is removed so it
        // cannot fire later.
        if ((!isAudible(EntryKind.MUSIC) || !enabled) && tensionPlayed) {
            tensionPlayed = false; nextAttackTime = 0L; musicSound = null
            resetTask.let(mainHandler::removeCallbacks)
        }
        var keepBgm = false
        if (wantBgm) {
            val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY];
            val isClassic = AppContext.prefs.getString("sound.bgm.set", "new") == "classic"
            // Classic set plays the classic map track. Otherwise, in daytime mode, hours 7 to 20
            // inclusive play the day track and others the night track, so 21:00 plays night;
            // outside daytime mode the menu track plays.
            val key = if (isClassic) "music.classic.map" else if (daytime) { if (hour in
                                                                                  7..20
                )
                                                                                     "music.map_day" else "music.map_night" } else "music.menu"
            val mapExists = SoundRegistry.getAssetFile(key) != null
            // A load is requested only for a key that is neither current nor pending. A saved
            // resume position is kept only if it belongs to the same key.
            if (mapExists) { if (currentKey != key && pendingKey != key)  {
                if (lastKey?.first != key) lastKey = null
                pendingKey = key;
                currentSound = null
                 loadSound(SemanticsAction(key,14), key, false) }; keepBgm = true } else {
                val cur = currentKey
                // If the wanted asset is missing and the current track belongs to the other set,
                // all track state is dropped. Otherwise the current track, if any, keeps playing.
                keepBgm = if (cur != null && (cur == "music.classic.map") != isClassic) {
                    pendingKey = null; lastKey = null; currentKey = null; currentSound = null; true } else currentKey != null }
        }
        val needStream = isAudible(EntryKind.FX) || isAudible(EntryKind.VOICE) || isAudible(EntryKind.MUSIC)
        if (enabled && (keepBgm || needStream)) wakeWorker()
        else if (workerRunning) {
            // Stops the worker: clears the flag, wakes it if waiting and waits up to 300 ms for it
            // to exit.
            workerRunning = false; synchronized(workerLock) { workerLock.notifyAll() }; worker?.join(300); worker = null
            synchronized(lock) { playing.clear() }; fading = false
            // The position is saved only if the playhead still plays the current track object.
            currentKey?.let { k -> currentVoice?.let { if (it.samples === currentSound) lastKey = k to it.position } }
            currentSound = null; currentVoice = null;  fadeLevel = 0f
            currentKey = null; pendingKey = null; activeMix = null
            voiceQueue.clear(); voicePlaying = false
            if (audioAttention) abandonFocus(); tensionPlayed = false;
            musicSound = null; musicVoice = null; musicGain = 0f
        }
        if (!isAudible(EntryKind.FX)) fading = false
        // Ducks other audio while focus is held and ducking is enabled.
        duckMul = if (audioAttention && AppContext.prefs.getBoolean("sound.duck", true)) 0.30f else 1f
        // The background level is zero when no track is kept, and music is silent while the app is
        // paused or in the background.
        bgmLevel = if (keepBgm) EntryKind.BGM.volumeOf() else 0f;sfxLevel = EntryKind.FX.volumeOf()
        voiceLevel = EntryKind.VOICE.volumeOf();musicLevel = if (!obscured) EntryKind.MUSIC.volumeOf() else 0f
        updateRumble()
    }

    /**
     * Records activity time, then wakes the running worker or starts a new one. Checking and
     * setting the flag under workerLock means concurrent calls start at most one thread.
     */
    @JvmStatic
    fun wakeWorker() {
        lastActivity = SystemClock.elapsedRealtime()
        synchronized(workerLock) {
            if (workerRunning) { workerLock.notifyAll();return }
            workerRunning = true; Thread(AudioTask(9),"degress.sound").apply { priority = Thread.MAX_PRIORITY;
                start();worker = this }
        }
    }

    /**
     * Plays a preview for a category: FX plays the loot hack sound and BGM re-runs refresh. VOICE
     * replays its receiver cue with the cooldown cleared, and MUSIC starts the tension track and
     * sets the next attack 4 s ahead. Otherwise a built-in jingle replaces any clip of that
     * category.
     */
    fun playCategory(c: EntryKind) {
        if (!(isAudible(c) && enabled)) return
        if (c == EntryKind.FX) return playHack(true)
        if (c == EntryKind.BGM) return refresh()
        if (c == EntryKind.VOICE && SoundRegistry.getAssetFile("voice.receiver_on") != null) { voiceCooldowns.remove("voice.receiver_on"); return playVoice("voice.receiver_on") }
        if (c == EntryKind.MUSIC && SoundRegistry.getAssetFile("music.tension") != null && !tensionPlayed) { nextAttackTime = SystemClock.elapsedRealtime() + 4000; return playTension() }
        wakeWorker()
        val warm = c == EntryKind.VOICE
        // Built-in preview jingle, synthesized once per category
        val fs = synchronized(cache) { cache.getOrPut("sample.${c.tag}") { SampleCursor(0.9).apply { if (warm) { addTone(0.0, 0.18, 196.0, wave = WaveType.TRI, gain = 0.5f); addTone(0.2, 0.22, 247.0, wave = WaveType.TRI, gain = 0.45f); addTone(0.45, 0.3, 220.0, wave = WaveType.TRI, gain = 0.4f, shape = EnvelopeShape.SWELL, filterTo = 1200.0) } else { addTone(0.0, 0.2, 440.0, wave = WaveType.TRI, gain = 0.4f); addTone(0.22, 0.2, 554.0, wave = WaveType.TRI, gain = 0.4f); addTone(0.44, 0.4, 659.0, wave = WaveType.TRI, gain = 0.35f, shape = EnvelopeShape.SWELL, filterTo = 2000.0) } }.render() } }
        synchronized(lock) {
            playing.removeAll { it.channel == c }
            playing += SoundClip(fs, null, 1.0f, c)
        }
        // For voice the jingle holds focus, and a timer is posted for its length: 43200 samples at
        // 48000 per second give 900 ms. The timer gets spareCounter after requestFocus has
        // incremented it.
        if (warm) { requestFocus(); mainHandler.postDelayed(SoundTimerTask(spareCounter,2),fs.size * 1000L / 48000) }
    }

    /**
     * Plays at most once until tensionPlayed is cleared.
     */
    fun playTension() {
        if (tensionPlayed || !enabled || !isAudible(EntryKind.MUSIC) || SoundRegistry.getAssetFile("music.tension") == null) return
        tensionPlayed = true; wakeWorker(); loadSound(SoundCallback(1), "music.tension", false)
    }

    /**
     * One voice cue covers every point not alerted in the last five minutes. The next-attack time
     * always moves 60 s ahead and tension is tried.
     */
    fun onAttacked(points: ArrayList<Int>) {
        val now = SystemClock.elapsedRealtime()
        // A missing entry defaults to five minutes in the past, so a point's first attack is
        // always fresh.
        val fresh = points.filter { now - (attackCooldowns[it] ?: -300_000L) >= 300_000L }
        if (fresh.isNotEmpty()) {
            // Once the map exceeds 64 entries, expired entries are pruned.
            fresh.forEach { attackCooldowns[it] = now };if (attackCooldowns.size > 64) attackCooldowns.entries.removeAll{ now - it.value >= 300_000L }
            playVoice("voice.point_under_attack")
        }
        nextAttackTime = now + 60_000L; playTension()
    }

    /**
     * During combat, cues outside noDelayKeys are dropped, except the attack cue, which is
     * replayed once combat ends. Each key has a 20 s cooldown, and a cue already queued or
     * arriving when three are waiting is dropped.
     */
    fun playVoice(s: String) {
        if (inCombat && s !in noDelayKeys) { if (s == "voice.point_under_attack") pendingAttackCue = true;return }
        if (!(enabled && isAudible(EntryKind.VOICE)) || SoundRegistry.getAssetFile(s) == null) return
        val now = SystemClock.elapsedRealtime()
        if (now - (voiceCooldowns[s] ?: -600_000L) < 20_000L || s in voiceQueue || voiceQueue.size >= 3) return
        voiceCooldowns[s] = now;voiceQueue += s;if (!voicePlaying) playNextVoice()
    }

    /**
     * Entering combat clears the queue and any deferred cue; leaving plays the deferred attack cue
     * once.
     */
    fun setInBattle(b: Boolean) {
        if (b == inCombat) return;inCombat = b
        if (b) { pendingAttackCue = false;voiceQueue.clear() }
        else if (pendingAttackCue) { pendingAttackCue = false;playVoice("voice.point_under_attack") }
    }

    /**
     * Takes the head of the queue and loads it. Ids with no asset are skipped by recursion. An
     * empty queue marks voice idle and releases focus.
     */
    fun playNextVoice() {
        if (voiceQueue.isEmpty()) { voicePlaying = false; if (audioAttention) abandonFocus();return }
        val s = voiceQueue.removeAt(0)
        voicePlaying = true
        wakeWorker();
        if (SoundRegistry.getAssetFile(s) == null) return playNextVoice()
        loadSound(SoundCallback(2), s, true)
    }

    /**
     * The focus request is built once and reused: transient focus that others may duck under, for
     * game speech. refresh then applies the ducking level.
     */
    fun requestFocus() {
        spareCounter++;audioAttention = true
        runCatching { val am = AppContext.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager;am.requestAudioFocus(focusRequest ?: AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).setAudioAttributes(AudioAttributes.Builder().setUsage(
            AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()).build().also { focusRequest = it }) }
        refresh()
    }

    fun abandonFocus() {
        audioAttention = false
        runCatching { focusRequest?.let { (AppContext.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocusRequest(
            it
        ) } }
        refresh()
    }

    fun setEnabled(e: Boolean) {
        // Enabling also clears the pause flag, ensures registration and starts scheduling asset
        // decoding before refreshing.
        enabled = e;if (e) { gamePaused = false;registerReceivers();SoundRegistry.scope.launch { SoundRegistry.scheduleDecode() } }; refresh() }

    // Names the sound worker, the settings screen and the Java callers use for the state above.

    /** Ducking multiplier as the worker applies it, easing toward duckMul. */
    var volumeScale = 1f

    /** Target level of the background track before ducking. */
    val bgmGain: Float
        get() = bgmLevel

    /** True while audio focus is held for a voice cue. */
    val duckedFocus: Boolean
        get() = audioAttention

    /** The looping charge noise of a held action; stopping the action clears it. */
    var looping: Boolean
        get() = fading
        set(v) { fading = v }

    @JvmName("isIdleNow")
    fun isIdle(): Boolean = isIdle

    /** Buses a one-shot clip can be mixed into; anything else is mixed as an effect. */
    object BusChannel {
        val voice = EntryKind.VOICE
        val music = EntryKind.MUSIC
    }

    @JvmName("isKindEnabled")
    fun isEnabled(c: EntryKind): Boolean = c.isEnabled()

    @JvmName("savedVolumeOf")
    fun getSavedVolume(c: EntryKind): Int = c.getSavedVolume()

    /** Applies changed sound settings. */
    fun reloadSettings() = refresh()

    /**
     * Kotlin's Any has no notifyAll, so the call goes through java.lang.Object. Like any
     * notifyAll, the caller must hold the monitor; both uses here run inside
     * synchronized(workerLock).
     */
    private fun Any.notifyAll() = (this as Object).notifyAll()
}

/** The engine under the name most Kotlin callers use. */
typealias AudioEngine = SoundManager

/** Callbacks the engine hands to the loader and the asset store (UiCallbacks kinds 1 to 3). */
typealias SoundCallback = UiCallbacks

/** Plays a loaded effect clip at a gain (StyleAction's last kind). */
typealias FxPlayback = StyleAction

/** The synthesized fallback of a sound effect (SoundPatternFactory's modes). */
fun SfxGenerator(mode: Int, flag: Boolean): () -> FloatArray = { SoundPatternFactory(mode, flag).invoke() as FloatArray }
