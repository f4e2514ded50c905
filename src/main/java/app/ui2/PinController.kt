package app.ui2

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * Holds the interactive state for the "place a new spot" interface.
 */
internal class PinController(@JvmField val owner: GameViewModel) {
    val viewModel: GameViewModel get() = owner
    
    // Interaction state
    private val pinLocation = mutableStateOf<LatLon?>(null)
    @get:JvmName("pinPointState")
    val pinPoint = mutableStateOf<LatLon?>(null)
    val submittedPoint = mutableStateOf<LatLon?>(null)
    val nearbySpots = mutableStateOf<SubNearby?>(null)
    val errorMessage = mutableStateOf<String?>(null)
    val loading = mutableStateOf(false)
    @JvmField
    val submitting = mutableStateOf(false)
    val ready = mutableStateOf(false)
    /** True while the spot is being sent. */
    val isSubmitting: Boolean get() = submitting.value
    /** The pin waiting to be placed; cleared when a new long-press starts. */
    @JvmField
    val pendingPin = pinLocation
    private val pendingSpot = mutableStateOf<Spot?>(null)
    /** The nearby spot picked for the pin; null while none is. */
    fun selection(): Spot? = pendingSpot.value

    /** The placed pin, as Java callers read it. */
    fun getPinPoint(): LatLon? = pinPoint.value

    /** The device key typed in, as Java callers read it. */
    fun getDeviceKey(): String = deviceKey.value

    /** The photo taken of the spot, as Java callers read it. */
    fun getPhotoBitmap(): Bitmap? = photoBitmap.value
    
    @get:JvmName("deviceKeyState")
    val deviceKey = mutableStateOf("")
    val accountName = mutableStateOf("")
    @get:JvmName("photoBitmapState")
    val photoBitmap = mutableStateOf<Bitmap?>(null)
    val sessionId = mutableStateOf<String?>(null)
    @JvmField
    val currentFix = mutableStateOf<SubShot?>(null)
    @JvmField
    val fallbackPoint = mutableStateOf<LatLon?>(null)
    @JvmField
    val photoUri = mutableStateOf<Uri?>(null)
    
    private val padding = mutableStateOf(CropFrame())
    private val mapLocked = mutableStateOf(false)
    private val offline = mutableStateOf(false)
    private val cameraTarget = mutableStateOf<LatLon?>(null)
    @JvmField
    val showHint = mutableStateOf(false)
    
    @JvmField
    var lastFix: SubShot? = null
    var mapTransform: ExifData? = null
    private val statusMessage = mutableStateOf<String?>(null)
    @JvmField
    var lastBitmapEntry: Pair<Bitmap, Deferred<ByteArray?>?>? = null
    @JvmField
    var fetchJob: Job? = null

    /** The send started by the panel's SEND button; [canCancel] while it runs. */
    private var sendJob: Job? = null

    /** The upload progress of this session's photo (0..1), null while none is known. */
    val pinProgress: androidx.compose.runtime.State<Float?> =
        androidx.compose.runtime.derivedStateOf { sessionId.value?.let { SubmitQueue.progressOf(it) } }

    fun canCancel(): Boolean = sendJob?.isActive == true

    /** Saves the draft as waiting and sends it; [submitting] is set while the send runs. */
    fun submit() {
        if (sendJob?.isActive == true) return
        val record = buildRecord("waiting") ?: return
        submitting.value = true
        sendJob = owner.viewModelScope.launch {
            try {
                SubmitQueue.saveDraft(record)
                SubmitQueue.findDraft(record.id)?.let { SubmitQueue.send(owner, it) }
            } finally {
                submitting.value = false
            }
        }
    }

    /** Stops the running send; the draft stays saved. */
    fun cancelSend() {
        sendJob?.cancel()
    }

    val placeSubSessionId: String? get() = sessionId.value
    val showPlaceSubLoading: Boolean get() = submitting.value
    val readyState: androidx.compose.runtime.State<Boolean> get() = ready
    val placeSubDeviceKey: String get() = deviceKey.value
    val placeSubPhotoBitmap: Bitmap? get() = photoBitmap.value
    val placeSubPinPoint: LatLon? get() = pinPoint.value
    /**
     * A current fix takes precedence over the point saved when the pin was placed.
     */
    val placeSubDisplayPoint: LatLon? get() = currentFix.value?.let { u -> LatLon(u.latitude, u.longitude) } ?: fallbackPoint.value
    /**
     * Radius falls back from the nearby response, to the queue status radius, to 80 metres.
     */
    val placeSubNearbyRadius: Double get() = nearbySpots.value?.radiusM ?: SubmitQueue.getStatus()?.appRadiusM ?: 80.0
    val placeSubOffline: Boolean get() = offline.value

    // ──────────── Flow logic ────────────

    /**
     * Validates the pin's position. Returns null when OK, or a reason.
     */
    fun validatePlacement(): String? {
        // With no pin there is nothing to check, so it counts as valid.
        val point = pinPoint.value ?: return null
        // A pin on the exact point already submitted is rejected.
        if (submittedPoint.value == point) return Messages.cannotAddSpotMessage()
        // Falls back to a live location read when there is neither a fix nor a saved point.
        val here = placeSubDisplayPoint ?: getDeviceLocation()
        if (here == null) return LocalizedText.localize("Не видно, где ты: включи геопозицию и подожди пару секунд.", "Can't find your location. Turn on location and wait a few seconds.")
        val dist = GameScreens3.distanceMeters(here, point)
        if (dist > placeSubNearbyRadius) return LocalizedText.localize("Метка в ${Messages.formatDistance(dist)} от тебя — ставь её в круге ${Messages.formatDistance(placeSubNearbyRadius)} вокруг себя.", "The pin is ${Messages.formatDistance(dist)} away. Place it within ${Messages.formatDistance(placeSubNearbyRadius)} of you.")
        // A missing or zero minimum distance turns off the spacing check.
        val min = nearbySpots.value?.minDistM ?: 0.0
        if (min <= 0.0) return null

        // Only spots strictly closer than the minimum count, and the closest one is reported. A
        // spot at exactly the minimum passes.
        val near = nearbySpots.value?.spots?.map { u -> Pair(u, GameScreens3.distanceMeters(LatLon(u.latitude, u.longitude), point)) }?.filter { pair -> pair.second < min }?.minByOrNull { it.second }
        if (near != null) {
            val n = near.first
            val label = if (n.showSub) "Рядом уже есть заявка" else "Рядом уже есть точка"
            val lEn = if (n.showSub) "There's already a submission nearby" else "There's already a spot nearby"
            val title = LocalizedText.localize(label, lEn)
            // The quoted name is added only when it is non-blank.
            val name = if (!n.name.isNullOrBlank()) LocalizedText.localize(UrlBuilder.x(" «", n.name, "»"), " “${n.name}”") else ""
            return title + name + LocalizedText.localize(
                UrlBuilder.x(": новая — не ближе ", Messages.formatDistance(min), "."),
                ": a new one must be at least ${Messages.formatDistance(min)} away."
            )
        }
        return null
    }

    /**
     * Places a pin if the click makes sense.
     */
    fun placePin(point: LatLon) {
        // Without a device location the tap is ignored with no feedback, and any earlier pin
        // stays.
        val me = getDeviceLocation() ?: return
        val limit = SubmitQueue.limitMessage()
        // When a submit limit is hit, the pin is not moved, the rejection haptic plays and the
        // limit text is shown.
        if (limit != null) {
            Haptics.playRejected()
            errorMessage.value = limit
            return
        }
        
        val keep = Haptics.levelState
        Haptics.playAmbientPulse()
        pinPoint.value = point
        // The location at tap time is saved. buildRecord uses it as the draft origin.
        fallbackPoint.value = me
        setStatusMessage(null)
        loading.value = false
        
        val loc = getDeviceLocation()
        // Runs in viewModelScope so the tap returns at once, and the work is cancelled with the
        // view model.
        owner.viewModelScope.launch { refreshLimits(true, loc) }
    }

    fun reset() {
        // Cancelled first so an in-flight sync stops before its state is cleared.
        fetchJob?.cancel()
        sessionId.value = null
        pinPoint.value = null
        submittedPoint.value = null
        pinLocation.value = null
        submitting.value = false
        setStatusMessage(null)
        deviceKey.value = ""
        accountName.value = ""
        photoBitmap.value = null
        photoUri.value = null
        setPadding(CropFrame())
        setMapLocked(false)
        nearbySpots.value = null
        currentFix.value = null
        lastFix = null
        fallbackPoint.value = null
        mapTransform = null
        lastBitmapEntry = null
    }

    private suspend fun jpegBytes(bitmap: Bitmap): ByteArray? {
        val cached = lastBitmapEntry
        // The cache hits only for the same Bitmap instance. A null or failed cached result falls
        // through to a fresh compression.
        if (cached != null && cached.first === bitmap) {
            cached.second?.await()?.let { return it }
        }
        return withContext(Dispatchers.Default) { compressBitmap(bitmap) }
    }

    fun releaseSession() {
        sessionId.value?.let { id ->
            val draft = SubmitQueue.findDraft(id)
            // Drafts in "waiting" are kept. Any other state, including no draft at all, is
            // removed. The local state is reset either way.
            if (draft?.state != "waiting") SubmitQueue.removeDraft(id, true)
        }
        reset()
    }

    fun startSync() {
        // Because && binds tighter than ||, this skips when there is no pin, when offline, or when
        // photo, device key and session are all absent together.
        if (placeSubPinPoint == null || placeSubOffline || placeSubPhotoBitmap == null && placeSubDeviceKey.isBlank() && placeSubSessionId == null) return
        // Replaces any earlier sync started here.
        fetchJob?.cancel()
        fetchJob = owner.viewModelScope.launch { syncPlaceSubmission(this@PinController) }
    }

    fun getAdjustedTransform(): ExifData? {
        val base = mapTransform ?: return null
        val fix = currentFix.value
        // The fix's place and time are applied only when the transform keeps the original. Seconds
        // become milliseconds, e.g. 12 s gives 12000 ms.
        return if (base.preserveOriginal && fix != null) {
            base.withLocationAndDate(fix.latitude, fix.longitude, (fix.atSeconds * 1000).toLong())
        } else base
    }

    fun buildRecord(state: String): SubDraft? {
        val pin = placeSubPinPoint ?: return null
        val player = owner.getPlayer() ?: return null
        // The session id is created on the first build and stored, so later builds reuse it.
        val sid = placeSubSessionId ?: UUID.randomUUID().toString().also { sessionId.value = it }
        val exists = SubmitQueue.findDraft(sid)
        
        // Creation time and upload fields carry over from an existing draft. Its reason is kept
        // only if the state is unchanged. submitted is always false here.
        return SubDraft(
            sessionId = sid,
            playerId = player.id,
            deviceId = placeSubDeviceKey,
            name = accountName.value,
            latitude = pin.lat,
            longitude = pin.lon,
            createdMs = exists?.createdMs ?: System.currentTimeMillis(),
            state = state,
            reason = if (exists?.state == state) exists.reason else null,
            confirm = exists?.confirm == true,
            hasPhoto = exists?.hasPhoto ?: false,
            fix = currentFix.value,
            upload = exists?.upload,
            uploadMs = exists?.uploadMs ?: 0L,
            uploadSha = exists?.uploadSha,
            pendingUpload = exists?.pendingUpload,
            pendingSha = exists?.pendingSha,
            origin = fallbackPoint.value ?: exists?.origin,
            submitted = false
        )
    }

    private suspend fun compressBitmap(bitmap: Bitmap): ByteArray? {
        return withContext(Dispatchers.Default) {
            val out = ByteArrayOutputStream()
            // JPEG at quality 85. Returns null when compression fails.
            val success = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
            if (success) out.toByteArray() else null
        }
    }

    fun setStatusMessage(message: String?) { statusMessage.value = message }
    /** The reason shown under the place-a-spot form (set by the checks of SEND); null when none. */
    fun getStatusMessage(): String? = statusMessage.value
    
    fun getDeviceLocation(): LatLon? {
        val loc = owner.locationProvider.lastKnownLocation()
        return if (loc != null) LatLon(loc.latitude, loc.longitude) else null
    }

    fun setMapLocked(locked: Boolean) { mapLocked.value = locked }
    
    fun setPadding(frame: CropFrame) { padding.value = frame }

    /** The id of the draft this screen edits, if it has one. */
    fun draftId(): String? = placeSubSessionId

    // ---- a new photo taken for the spot (DispatchLambda kind 9) ----
    /** The photo shown on the screen. */
    val bitmapState get() = photoBitmap
    /** The crop frame the photo is cut to. */
    fun cropFrame(): CropFrame = padding.value
    /** The photo being prepared and the job preparing its JPEG bytes. */
    var pendingJob: Pair<Bitmap, Job>? = null
    /** How the player edited the photo; null: as taken. */
    val editState = mutableStateOf<PhotoEdit?>(null)
    fun setEdit(edit: PhotoEdit?) { editState.value = edit }
    fun setBusy(value: Boolean) { loading.value = value }
    fun setError(message: String?) { errorMessage.value = message }
    /** Keeps the prepared JPEG bytes of [bitmap], so the upload takes them without compressing again. */
    fun cacheBytes(bitmap: Bitmap, bytes: ByteArray?) { lastBitmapEntry = Pair(bitmap, kotlinx.coroutines.CompletableDeferred(bytes)) }

    // ---- names the Java actions call ----
    fun getDisplayPoint(): LatLon? = placeSubDisplayPoint
    fun getNearbyRadius(): Double = placeSubNearbyRadius
    fun isOffline(): Boolean = placeSubOffline
    /** Closes the place-a-spot screen: the unsent draft is dropped and the state reset. */
    fun dismiss() = releaseSession()
    /** Loads the nearby spots and limits around the location just seeded as the fallback point. */
    fun applyFallbackPoint() {
        val point = fallbackPoint.value
        owner.viewModelScope.launch { refreshLimits(false, point) }
    }

    companion object {
        /** The JPEG bytes of [bitmap] for [controller]'s draft (its cached encoding when it has one). */
        @JvmStatic
        suspend fun loadPhotoBytes(controller: PinController, bitmap: Bitmap): ByteArray? = controller.jpegBytes(bitmap)
    }
}
