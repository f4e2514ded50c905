package app.ui2

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.ui2.authenticate as authenticateCall
import app.ui2.authorize as authorizeCall
import app.ui2.loadStatus as loadStatusCall
import app.ui2.requestNick as requestNickCall
import app.ui2.runGuarded as runGuardedCall
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Other names the screens use for the game's view model. */
typealias MainViewModel = GameViewModel
typealias AppViewModel = GameViewModel
typealias GameState = GameViewModel
typealias MapViewModel = GameViewModel

/** The game's state and actions; holds only the members that the screens in the build call. */
class GameViewModel(app: Application) : AndroidViewModel(app) {

    // ---- start, location check ----

    val context: Context get() = getApplication()
    val prefs: android.content.SharedPreferences get() = AppContext.prefs

    /** Fused (or platform) location updates; the map, the check and the actions read it. */
    @JvmField
    val locationProvider = LocationTracker2()
    val locationState: LocationTracker2 get() = locationProvider
    val locationTracker: LocationTracker2 get() = locationProvider

    /** The compass; its heading turns the player's arrow. */
    val compassSensor = SensorTracker(app).also { it.locationProvider = { locationProvider.getLastLocation() } }

    /** Set while the start waits for the location permission; onResume continues it. */
    var resumePending = false

    /** The screen in front ("map", "ranets", …): energy and performance stats are kept per screen. */
    val screenState: MutableState<String> = mutableStateOf("map")
    fun getSessionId(): String = screenState.value
    fun screenName(): String = screenState.value

    /** 3D buildings and tilt on the map. */
    val map3dState: MutableState<Boolean> = mutableStateOf(AppContext.prefs.getBoolean("map_3d", false))
    fun is3d(): Boolean = map3dState.value
    fun isMap3d(): Boolean = map3dState.value
    fun isReady4(): Boolean = map3dState.value
    val isReady4: Boolean
        @JvmName("ready4Now") get() = map3dState.value
    fun setMap3d(on: Boolean) {
        map3dState.value = on
        AppContext.prefs.edit().putBoolean("map_3d", on).apply()
    }

    /** Which layers the map draws (tiles, fields, links, lamps, spots, globs, piles, 3D effects). */
    val factionFlow: MutableState<MapLayers> = mutableStateOf(MapLayers(true, true, true, true, true, true, true, true))
    fun getStats(): MapLayers = factionFlow.value
    fun stats(): MapLayers = factionFlow.value

    private var syncLoop: Job? = null

    private fun hasLocationPermission(): Boolean {
        val ctx: Context = getApplication()
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /** The activity is started: location updates and the session and sync run while it is. */
    fun onAppStarted() {
        // The automatic update check; UpdateManager throttles it to once an hour.
        updateManager.checkForUpdate(false, false)
        if (!hasLocationPermission()) {
            resumePending = true
            return
        }
        resumeFlow()
    }

    /** Continues the start once the location permission is there. */
    fun resumeFlow() {
        resumePending = false
        locationProvider.setPermissionDenied(false)
        locationProvider.start()
        // The compass runs with the location: its heading turns the player's arrow and the navigator camera.
        compassSensor.active = true
        compassSensor.restart()
        startSync()
    }

    fun onAppStopped() {
        syncLoop?.cancel()
        syncLoop = null
        StreamSession.stop()
        stopLocation()
        compassSensor.active = false
        app.ui.handlers.DispatchLambda(6, compassSensor).invoke()
    }

    fun stopLocation() {
        locationProvider.stop()
    }

    /** Sends what waits to be sent before the process may be stopped. */
    fun flushPending() {
        viewModelScope.launch { runCatching { ApiClient.sendTelemetry() } }
    }

    /** The location check: permission, a fix, then the server. */
    suspend fun checkConnection(): LocationTier {
        if (!hasLocationPermission()) return LocationTier.UNGRANTED
        if (locationProvider.getLastLocation() == null) return LocationTier.STALE
        return try {
            runSync(false)
            LocationTier.AVAILABLE
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logMessage("check: ${describeError(e)}")
            LocationTier.UNTAGGED
        }
    }

    // ---- sign-in and session ----

    // Each set counts as a change: a sign-out before any player came (a dead token's 401 at start) still recomposes the root.
    private val playerState: MutableState<Profile?> = mutableStateOf(null, androidx.compose.runtime.neverEqualPolicy())

    /** The signed-in player as the last answer gave it; null before sign-in. */
    val player: Profile?
        @JvmName("playerValue") get() = playerState.value
    fun getPlayer(): Profile? = playerState.value
    fun player(): Profile? = playerState.value
    fun currentPlayer(): Profile? = playerState.value

    /** Replaces the player shown everywhere. */
    fun setCurrentPlace(profile: Profile?) {
        playerState.value = profile
        // The player whose drafts and photos the background workers send is known from sign-in on.
        profile?.let { SubmitQueue.rememberPlayer(it.id) }
        // Every answer with "me" carries the turn: the cycle screen reads it from CycleStore.
        CycleStore.update(profile)
        profile?.pendingRewards?.let { pendingRewardsState.value = it.filterIsInstance<PendingReward>() }
    }

    fun updatePlayer(profile: Profile?) = setCurrentPlace(profile)

    /** The player's role: moderators see their queue, admins more. */
    fun isModerator(): Boolean = player?.let { it.role == "mod" || it.role == "admin" || !it.modAccess.isNullOrEmpty() } == true
    fun isAdmin(): Boolean = player?.role == "admin"

    /** Ids of the inserts already read, so they are not shown as new again. */
    val errorInfoState: MutableState<Set<Int>> = mutableStateOf(emptySet())
    val hiddenActions: Set<Int> get() = errorInfoState.value

    /** The player's inserts archive (insert cards) as last loaded; InsertsLoader marks cards read in it. */
    val archiveStateFlow: kotlinx.coroutines.flow.MutableStateFlow<InsertArchive?> = kotlinx.coroutines.flow.MutableStateFlow(null)
    val archiveState: InsertArchive? get() = archiveStateFlow.value

    /**
     * Set while a device check (Play Integrity) runs; a sign-in waits for it in [attest] and
     * PlayIntegrityCheck clears it. Only the device check uses it: the battery saver has
     * [batterySaverState], a failed board load [boardFlag].
     */
    /** Ranet list flag: set after the delayed enable, cleared before a refresh. */
    val ranetsFlagState: MutableState<Boolean> = mutableStateOf(false)
    fun setRanetsFlag(value: Boolean) { ranetsFlagState.value = value }
    /** The same flag under the name the account dispatcher clears it by before the delayed enable. */
    fun setAccountFlag(value: Boolean) = setRanetsFlag(value)
    /** Flag set by the delayed reveal and the ambient tap action. */
    val pendingFlagState: MutableState<Boolean> = mutableStateOf(false)
    fun setPendingFlag(value: Boolean) { pendingFlagState.value = value }
    val attestingState: MutableState<Boolean> = mutableStateOf(false)
    var attesting: Boolean
        get() = attestingState.value
        set(value) { attestingState.value = value }
    /** The request hash of the last Play Integrity answer that was sent. */
    var lastAction: String? = null
    /**
     * The device check before a sign-in call; returns an error text or null. The check (Play
     * Integrity; no key attestation is made) answers the server, which decides; a sign-in waits here while
     * the check is running ([attesting], cleared by PlayIntegrityCheck), so it never goes out
     * ahead of the check's answer. The check keeps no failure text, so none is returned here.
     */
    suspend fun attest(): String? {
        // The check answers the server's last nonce (the request hash). The code holds no cloud project number,
        // so 0 goes in its place; Play's answer, token or error code, goes to the server either way.
        if (!attesting) { attesting = true; PlayIntegrityCheck(PlayAskRequest(0L, ApiClient.nonce), this).run() }
        while (attesting) delay(100L)
        return null
    }

    /** Takes the answer of a sign-in call: keeps its player and returns it. */
    fun linkAccount(via: String, response: AuthResponse): Profile {
        setCurrentPlace(response.me)
        logMessage("auth/$via: ok")
        viewModelScope.launch { connect() }
        return response.me
    }

    /** The text shown for a failure: the base text, with the detail only in debug mode. */
    fun errorMessage(base: String, detail: String?): String =
        if (isDebugEnabled() && !detail.isNullOrEmpty()) "$base ($detail)" else base

    fun withGearSuffix(base: String, detail: String?): String = errorMessage(base, detail)

    /**
     * Runs one server call for a screen. A network failure is tried again (three times, 1.5 s
     * apart) when [enqueueOnFailure] is set; an expired session is refreshed once and the call
     * repeated. Other failures reach the caller.
     */
    suspend fun <T> retryOnScreenCall(block: suspend () -> T, enqueueOnFailure: Boolean = false): T {
        var attempt = 0
        var refreshed = false
        while (true) {
            try {
                return block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: HttpException) {
                if (e.statusCode != 401 || refreshed) throw e
                refreshed = true
                ApiClient.fetchSession()
            } catch (e: IOException) {
                if (!enqueueOnFailure || ++attempt >= 3) throw e
                delay(1500L)
            }
        }
    }

    suspend fun <T> callApi(block: suspend () -> T, enqueueOnFailure: Boolean): T = retryOnScreenCall(block, enqueueOnFailure)

    /** Sends the action [type] with [body]; null when it could not be sent. */
    suspend fun callApi(type: String, body: JSONObject): ActionResponse? =
        try {
            sendAction(body.put("type", type))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logMessage("$type: ${describeError(e)}")
            null
        }

    fun logout() {
        viewModelScope.launch {
            try {
                ApiClient.request("/v1/auth/logout", JSONObject())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logMessage("auth/logout: ${describeError(e)}")
            }
            resetSession()
        }
    }

    /** Forgets the token, the player and the world they saw. */
    fun resetSession() {
        Session.save(null)
        setCurrentPlace(null)
        pendingRewardsState.value = emptyList()
        portals = emptyList()
        pilesState.value = emptyList()
        itemListState.value = emptyList()
        selectedPortal = null
        syncState.value = null
        sessionReady = false
    }

    /** An account deletion was asked for in this run. */
    var deletionStarted = false

    /** The sign-in methods linked to the account. */
    fun signInMethods(): List<Account> = player?.accounts?.filterIsInstance<Account>() ?: emptyList()
    fun linkedProviderIds(): List<String> = signInMethods().map { it.provider }

    /** Failure texts carry their technical detail (after ⚙) only in debug mode. */
    fun isBusy2(): Boolean = isDebugEnabled()
    val isBusy2: Boolean
        @JvmName("busy2Now") get() = isDebugEnabled()

    // ---- device settings (kept in prefs) ----

    private fun prefState(key: String, default: Boolean): MutableState<Boolean> =
        mutableStateOf(AppContext.prefs.getBoolean(key, default))

    private fun savePref(state: MutableState<Boolean>, key: String, on: Boolean) {
        state.value = on
        AppContext.prefs.edit().putBoolean(key, on).apply()
    }

    /** Debug mode: technical details in messages and the debug card. */
    val debugState: MutableState<Boolean> = prefState("debug", false)
    /** The system's animator scale is off: progress bars and effects do not animate. */
    fun animationsDisabled(): Boolean =
        android.provider.Settings.Global.getFloat(context.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f

    fun currentTimeMs(): Long = System.currentTimeMillis()

    fun isDebugEnabled(): Boolean = debugState.value
    fun setDebugEnabled(on: Boolean) = savePref(debugState, "debug", on)

    /** Debug mode is offered to testers only. */
    fun isDebugAvailable(): Boolean = player?.tester == true

    /** The lines of the debug card. */
    fun debugInfo(): String =
        "ID ${player?.id ?: "—"} · ${if (isOnline()) "ONLINE" else "OFFLINE"} · SYNC ${syncState.value?.optString("server_version") ?: "—"}"

    /** One finger rotates the map around its center. */
    val oneFingerRotationState: MutableState<Boolean> = prefState("one_finger_rotation", false)
    fun isOneFingerRotation(): Boolean = oneFingerRotationState.value
    fun setOneFingerRotation(on: Boolean) = savePref(oneFingerRotationState, "one_finger_rotation", on)

    /** A chip points to the nearest spot. */
    val showNearestSpot: MutableState<Boolean> = prefState("show_nearest_spot", true)
    fun setShowNearestSpot(on: Boolean) = savePref(showNearestSpot, "show_nearest_spot", on)

    /** The game's own battery saver (less GPS while standing). */
    val batterySaverState: MutableState<Boolean> = prefState("battery_saver", false)
    fun isBatterySaver(): Boolean = batterySaverState.value
    fun setBatterySaver(on: Boolean) = savePref(batterySaverState, "battery_saver", on)

    /** The linked sign-in methods (the account screen's SIGN-IN & ACCOUNTS row). */
    fun getPlayerItems(): List<Account> = signInMethods()
    /** This is a debuggable build (the version line says DEBUG). */
    fun isDebugBuild(): Boolean = (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
    /** The app update flow (CHECK FOR UPDATES on the account screen). */
    val updateChecker: UpdateManager by lazy { UpdateManager(this) }
    /** The sign-in buttons' controller (its message, the Telegram wait); a sign-in page's redirect comes back to it. */
    val authController: GoogleAuthController by lazy { GoogleAuthController(this) }

    /** Onboarding is done (a call sign is chosen); kept in prefs as "onboarded". */
    @JvmField
    val hiddenFlow: MutableState<Boolean> = prefState("onboarded", false)

    /** Starts the game after onboarding: the world is fetched and the event stream opened. */
    fun initialize() {
        poke()
        StreamSession.attach(this)
    }

    /** Fetches the player and the world again. */
    fun refreshData() = poke()

    /** The player's statistics as last loaded; null until then. */
    val detailFlow: MutableState<StatsResponse?> = mutableStateOf(null)
    fun getTicket(): StatsResponse? = detailFlow.value

    /** Loading the statistics failed and nothing is shown. */
    val balanceFlow: MutableState<Boolean> = mutableStateOf(false)

    // ---- sync ----

    /** The last /v1/sync answer. */
    val syncState: MutableState<JSONObject?> = mutableStateOf(null)

    /** True while the queued feedback messages are being sent one by one (SendBatchJob). */
    val exitFlow: MutableState<Boolean> = mutableStateOf(false)
    val isSyncing: MutableState<Boolean> = mutableStateOf(false)

    /** Sends the position to /v1/sync and takes the player and the world around it from the answer. */
    suspend fun runSync(force: Boolean) {
        if (isSyncing.value && !force) return
        isSyncing.value = true
        try {
            val body = JSONObject()
            locationProvider.getLastLocation()?.let { body.put("lat", it.latitude).put("lon", it.longitude) }
            val reply = syncRequestContinuation("/v1/sync", body, {}, null) as JSONObject
            syncState.value = reply
            applySync(reply)
            markOnline()
            if (reply.has("me")) setCurrentPlace(IntegrityHelper.parseAuthResult(reply).me)
        } catch (e: Exception) {
            markOffline(e)
            throw e
        } finally {
            isSyncing.value = false
        }
    }

    /** Syncs now and then every 30 s while the app is started. */
    fun startSync() {
        if (syncLoop?.isActive == true) return
        syncLoop = viewModelScope.launch {
            // Without a token here, the one backed up to Block Store (IntegrityHelper.storeSessionToken) signs in again.
            if (!ApiClient.isSignedIn()) runCatching { IntegrityHelper.primary.awaitResult()?.let { StartupTask2(it).run() } }
                .onFailure { logMessage("auth/key: ${describeError(it)}") }
            while (isActive) {
                try {
                    // The first round checks the session (/v1/auth/session), the next ones sync.
                    if (ApiClient.isSignedIn()) { if (sessionReady) runSync(false) else connect() }
                    // Glyphs drawn while the network was down go now (GlyphJoins.sendQueuedGlyphs).
                    if (sessionReady) sendQueuedGlyphs()
                    // The player whose drafts the workers send is kept, and the drafts that wait go again (SubmitQueue).
                    if (sessionReady) SubmitQueue.prefetchPending(null, this@GameViewModel, false)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    logMessage("sync: ${describeError(e)}")
                }
                // Telemetry is due every tele.interval_s; buildPayload decides.
                TelemetryReporter(this@GameViewModel)
                delay(30_000L)
            }
        }
    }

    /** Syncs now; a failure is only logged. */
    suspend fun refresh(force: Boolean = false) {
        try {
            runSync(force)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logMessage("refresh: ${describeError(e)}")
        }
    }

    /** The sync that [startCountdown] scheduled; a later call replaces it. */
    private var countdownSync: Job? = null

    /** Syncs [delayMs] from now (the map's view moved, a change came due); 0 syncs at once. */
    fun startCountdown(delayMs: Long) {
        countdownSync?.cancel()
        countdownSync = viewModelScope.launch {
            delay(delayMs)
            refresh(false)
        }
    }

    fun launchSync() {
        viewModelScope.launch { runCatching { runSync(true) } }
    }

    // ---- the world around the player (from /v1/sync and /v1/action) ----

    private val portalsState: MutableState<List<Portal>> = mutableStateOf(emptyList())

    /** The spots around the player. */
    var portals: List<Portal>
        get() = portalsState.value
        set(value) { portalsState.value = value }
    val tiles: List<Portal> get() = portalsState.value
    fun tiles(): List<Portal> = portalsState.value
    val portalItems: List<Portal> get() = portalsState.value
    fun spots(): List<Portal> = portalsState.value

    private val pilesState: MutableState<List<Pile>> = mutableStateOf(emptyList())

    /** Piles of items on the ground around the player. */
    val piles: List<Pile> get() = pilesState.value
    fun piles(): List<Pile> = pilesState.value
    /** Takes the pile [id] off the ground once it has been picked up (the next sync lists the ground again). */
    fun removePile(id: Int) { pilesState.value = pilesState.value.filter { it.pileId != id } }

    // ---- taps and layer switches of the map (MapController.handleMapClick) ----
    /** The spots, as the lamp markers the map hit-tests. */
    fun lamps(): List<Lamp> = portalsState.value
    fun layerSettings(): MapLayers = factionFlow.value
    /** The map tool in use; while it is set, map taps go to [onToolTap] and select nothing. */
    val activeToolState: MutableState<Any?> = mutableStateOf(null)
    fun activeTool(): Any? = activeToolState.value
    /** Gets the tap in window coordinates and whether it was off every lamp. */
    var onToolTap: ((androidx.compose.ui.geometry.Offset, Boolean) -> Unit)?
        get() = profile
        set(value) { profile = value }
    /** The tap handler the link tool installs (SpotTapHandler); [onToolTap] reads it. */
    @JvmField
    var profile: ((androidx.compose.ui.geometry.Offset, Boolean) -> Unit)? = null
    /** Advanced by the map while a tool is active. */
    val toolCounter: androidx.compose.runtime.MutableLongState = androidx.compose.runtime.mutableLongStateOf(0L)
    /** Set once the player has tapped the map. */
    val interacted: MutableState<Boolean> = mutableStateOf(false)
    fun hasInteracted(): Boolean = interacted.value
    /** The pile whose card is open. */
    val selectedPile: MutableState<Pile?> = mutableStateOf(null)
    /** The lamp-or-pile chooser shown over the map, or null. */
    val chooserState: MutableState<TargetChooser?> = mutableStateOf(null)
    fun showChooser(chooser: TargetChooser) { chooserState.value = chooser }
    /** XM globs around the player, and globs the map shows besides them (e.g. just dropped). */
    val globsState: MutableState<List<Glob>> = mutableStateOf(emptyList())
    fun globs(): List<Glob> = globsState.value
    val extraGlobs: MutableState<List<Glob>> = mutableStateOf(emptyList())
    /** Where the map camera is sent next (a spot, or a link's two ends); each request has a new seq. */
    val mapFocusState: MutableState<MapFocus?> = mutableStateOf(null)
    fun getSnapshot(): MapFocus? = mapFocusState.value
    fun setSnapshot(focus: MapFocus?) { mapFocusState.value = focus }
    fun getSpots(): MapFocus? = mapFocusState.value

    private val itemListState: MutableState<List<ItemBox>> = mutableStateOf(emptyList())

    /** The player's containers. */
    internal val itemList: List<ItemBox> get() = itemListState.value

    /** The made-up dense area the map shows while its test toggle is on; null when off. */
    val filterFlow: MutableState<DenseAreaResult?> = mutableStateOf(null)

    /** Item counts of the backpack by item name. */
    val countsMap: Map<String, Int>
        get() = player?.inventory?.mapValues { (it.value as? Number)?.toInt() ?: 0 } ?: emptyMap()
    fun countFor(name: String): Int = countsMap[name] ?: 0
    fun itemCount(): Int = countsMap.values.sum()
    fun getRemaining(name: String): Int = countFor(name)

    /** The level picked for the next deploy or fire. */
    val cubeTargetState: MutableState<Int?> = mutableStateOf(null)

    private val selectedPortalState: MutableState<Portal?> = mutableStateOf(null)

    /** The spot whose card is open. */
    var selectedPortal: Portal?
        get() = selectedPortalState.value
        set(value) { selectedPortalState.value = value }
    fun setPortalCard(portal: Portal?) { selectedPortalState.value = portal }
    @JvmName("selectedSpotCall")
    fun getSelectedSpot(): Portal? = selectedPortalState.value
    fun selectedSpot(): Portal? = selectedPortalState.value

    fun location(): android.location.Location? = locationProvider.getLastLocation()

    /** Location is allowed but no fix has come yet. */
    fun isWaitingForFix(): Boolean = hasLocationPermission() && location() == null

    /** The spots drawn on the map. */
    fun getVisibleItems(): List<Portal> = portalsState.value

    private val inventorySpaceState: MutableState<InventorySpace?> = mutableStateOf(null)

    /** Backpack and container limits, as the last answer gave them. */
    fun capsuleConfig(): InventorySpace? = inventorySpaceState.value

    private fun parseSpace(o: JSONObject): InventorySpace {
        val kinds = o.optJSONObject("kinds")?.let { m ->
            LinkedHashMap<String, KindCriteria>().also { out ->
                for (k in m.keys()) {
                    val c = m.optJSONObject(k) ?: continue
                    out[k] = KindCriteria(
                        JsonUtils.optInteger("count", c), JsonUtils.optInteger("limit", c), JsonUtils.optInteger("items_max", c),
                        JsonUtils.optBooleanOrNull("keys_only", c), JsonUtils.optBooleanOrNull("no_keys", c),
                        JsonUtils.optBooleanOrNull("free_space", c), JsonUtils.optBooleanOrNull("grows", c),
                        JsonUtils.optBooleanOrNull("from_loot", c),
                    )
                }
            }
        }
        return InventorySpace(
            JsonUtils.optInteger("used", o), JsonUtils.optInteger("cap", o), JsonUtils.optInteger("items", o),
            JsonUtils.optInteger("capsules", o), JsonUtils.optInteger("in_capsules", o), JsonUtils.optInteger("capsule_limit", o),
            JsonUtils.optInteger("capsule_items_max", o), kinds, JsonUtils.optInteger("in_capsules_free", o),
        )
    }

    /** The fire item kind picked: "xmp", or "us" for the other kind. */
    val fireKindState: MutableState<String> = mutableStateOf("xmp")
    val language: String
        @JvmName("fireKind") get() = fireKindState.value
    fun getLanguage(): String = fireKindState.value

    /** The kickback flash of the last shot that cost the player Echo; null when none shows. */
    val errorDetailState: MutableState<BackfireFlash?> = mutableStateOf(null)
    private val flashSequence = java.util.concurrent.atomic.AtomicLong(0L)
    /** A new id for the next flash, one higher than the last. */
    fun nextSequence(): Long = flashSequence.incrementAndGet()
    /** The reach (m) of the last precise shot with kind "us", by spot id. */
    val cacheMap: HashMap<Int, Double> = HashMap()

    /** The fire level picked in the level chooser (1..8); each fire kind keeps its own in the preferences. */
    val cellFlags: androidx.compose.runtime.MutableIntState by lazy {
        androidx.compose.runtime.mutableIntStateOf(FireLevels.loadLevel(fireKindState.value))
    }

    /** Picks fire [level] (clamped to 1..8) and keeps it for the current fire kind. */
    fun setFireLevel(level: Int) {
        val l = level.coerceIn(FireLevels.minLevel, FireLevels.maxLevel)
        cellFlags.intValue = l
        AppContext.prefs.edit().putInt("fire_level_${fireKindState.value}", l).apply()
    }

    /** Takes the world from a /v1/sync answer. */
    private fun applySync(reply: JSONObject) {
        reply.optJSONArray("portals")?.let { a ->
            portals = (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { runCatching { GameScreens.parsePlace(it) }.getOrNull() } }
            selectedPortal?.let { sel -> selectedPortal = portals.firstOrNull { it.id == sel.id } ?: sel }
        }
        reply.optJSONObject("inventory_space")?.let { inventorySpaceState.value = parseSpace(it) }
        reply.optJSONArray("ground")?.let { a ->
            pilesState.value = (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { parsePile(it) } }
        }
        // The XM globs around the player (SyncResponse.xm_globs), as the map draws them.
        reply.optJSONArray("xm_globs")?.let { a ->
            globsState.value = (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { XMGlob(it.getString("id"), it.getDouble("lat"), it.getDouble("lon"), JsonUtils.optInteger("xm", it)) } }
        }
        reply.optJSONArray("capsules")?.let { a ->
            itemListState.value = (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { parseItemBox(it) } }
        }
        reply.optJSONArray("fields")?.let { a ->
            fieldsState.value = (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { runCatching { parseField(it) }.getOrNull() } }
        }
        reply.optJSONArray("links")?.let { a ->
            linksState.value = (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { runCatching { parseLink(it) }.getOrNull() } }
        }
        reply.optJSONObject("lod")?.let { commandState.value = parseMapLod(it); cachedBearing = cachedDistance }
        // The on-air feed (the events the map and the ON AIR panel show) and the notices (FeedJoins).
        reply.optJSONObject("feed")?.let { cellState.value = parseFeed(it) }
        reply.optJSONObject("notices")?.let { NoticeStore.merge(parseNotices(it)) }
        // The map settings the server gives (MapViewJoins).
        reply.optJSONObject("client")?.let { applyClientBlock(it) }
    }

    // ---- links on the map (MapOverlayController.rebuildLinks) ----
    private val linksState: MutableState<List<Link>> = mutableStateOf(emptyList())
    fun getLinks(): List<Link> = linksState.value
    /** The spots the map draws, as the overlay code names them. */
    val visibleItems: List<Portal>
        @JvmName("visibleItemsNow") get() = portalsState.value
    /** The map's layer switches. */
    val layers: MapLayers get() = factionFlow.value

    // A link from /v1/sync: its two ends p1, p2 are spots (id, lat, lon).
    private fun parseLink(o: JSONObject): Link {
        fun end(k: String) = o.getJSONObject(k).let { PortalPoint2(it.getDouble("lat"), it.getDouble("lon"), it.getInt("id")) }
        return Link(o.getInt("id"), o.optString("faction", "neu"), o.optInt("dist_m"), end("p1"), end("p2"), o.optBoolean("test"))
    }

    // ---- fields on the map (MapController) ----
    private val fieldsState: MutableState<List<Field>> = mutableStateOf(emptyList())
    /** The fields around the player, as the map draws them. */
    fun getVisibleRoutes(): List<Field> = fieldsState.value
    /** Ids of fields just made; the map pours each once when it first shows it. */
    val freshFieldIds: MutableState<Set<Int>> = mutableStateOf(emptySet())
    fun getTags(): Set<Int> = freshFieldIds.value
    /** The field's corners. */
    fun fieldPoints(field: Field): List<GeoPoint> = field.pts.filter { it.size >= 2 }.map { GeoPoint(it[0].toDouble(), it[1].toDouble()) }

    // A field from /v1/sync: id, faction, mu and its three corner spots p1..p3, kept as [lat, lon].
    private fun parseField(o: JSONObject): Field = Field(
        id = o.getInt("id"),
        faction = o.optString("faction", "neu"),
        mu = o.optLong("mu"),
        pts = listOf("p1", "p2", "p3").map { k -> o.getJSONObject(k).let { listOf(it.getDouble("lat"), it.getDouble("lon")) } },
        test = o.optBoolean("test"),
    )

    /** Puts [items] from the backpack into [box]. */
    suspend fun putItems(items: Map<String, Int>, box: ItemBox) = transferItems(items, 0, box.id)

    /** Takes [items] out of [box] into the backpack (the TAKE action of a container). */
    suspend fun mapMergeTask(items: Map<String, Int>, box: ItemBox) = transferItems(items, box.id, 0)

    /** Moves [items] from one container to another. */
    suspend fun transferItemsBetween(items: Map<String, Int>, from: ItemBox, to: ItemBox) = transferItems(items, from.id, to.id)

    private suspend fun transferItems(items: Map<String, Int>, fromId: Int, toId: Int) {
        try {
            val r = sendAction(
                JSONObject().put("type", "capsule_transfer").put("from_capsule_id", fromId).put("to_capsule_id", toId).put("items", JSONObject(items)),
            )
            if (!r.ok) logMessage("capsule_transfer: ${r.result}")
            refresh(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logMessage("capsule_transfer: ${describeError(e)}")
            recordPlace(ioErrorOr(e, Messages.noConnectionMessage()), ThemeColors.currentTheme().danger, 2200L)
        }
    }

    private fun parseItemBox(o: JSONObject): ItemBox {
        val items = LinkedHashMap<String, Int>()
        o.optJSONObject("items")?.let { m -> for (k in m.keys()) items[k] = m.optInt(k) }
        val keys = o.optJSONArray("keys")?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()
        return ItemBox(
            o.optInt("id"), o.optString("kind"), o.optString("name"), items, o.optInt("count", items.values.sum()),
            JsonUtils.optFiniteDouble("created_at", o), keys, null, JsonUtils.optBooleanOrNull("returns_item", o), JsonUtils.optInteger("pos", o),
        )
    }

    private fun parsePile(o: JSONObject): Pile {
        val items = LinkedHashMap<String, Int>()
        o.optJSONObject("items")?.let { m -> for (k in m.keys()) items[k] = m.optInt(k) }
        val keys = o.optJSONArray("keys")?.let { a -> ArrayList((0 until a.length()).map { a.optString(it) }) }
        val lat = o.optDouble("lat")
        val lon = o.optDouble("lon")
        val here = location()
        val dist = if (here == null) null else FloatArray(1).also { android.location.Location.distanceBetween(here.latitude, here.longitude, lat, lon, it) }[0].toInt()
        fun from(key: String) = o.optJSONObject(key)?.let { PileFrom(JsonUtils.optInteger("id", it), JsonUtils.optStringOrNull("name", it)) }
        val kind = o.optString("kind", "pile")
        return Pile(
            pileId = o.optInt("id"),
            latitude = lat,
            longitude = lon,
            items = items,
            count = JsonUtils.optInteger("count", o),
            mine = JsonUtils.optBooleanOrNull("mine", o),
            expiresAt = JsonUtils.optFiniteDouble("expires_at", o),
            distance = dist,
            keys = keys,
            personal = o.optBoolean("personal", false),
            forMe = o.optBoolean("for_me", false),
            from = from("from"),
            to = from("to"),
            ownerName = JsonUtils.optStringOrNull("owner_name", o),
            capsule = if (kind != "pile") PileCapsule(kind, o.optString("name"), o.optInt("count")) else null,
            inserts = emptyList(),
        )
    }

    /**
     * Sends one portal or item action to /v1/action with the player's position, takes the player
     * and the touched spot from the answer and returns it.
     */
    suspend fun sendAction(body: JSONObject): ActionResponse {
        location()?.let { body.put("lat", it.latitude).put("lon", it.longitude) }
        val seq = ++actionSeq
        val type = body.optString("type")
        actionSentAt[type] = System.currentTimeMillis()
        actionsInFlight[type] = body
        connectedState.value = true
        val reply = try {
            retryOnScreenCall({ ApiClient.request("/v1/action", body) })
        } finally {
            actionsInFlight.remove(type)
            if (actionSeq == seq) connectedState.value = false
        }
        val response = ActionResponseDecoder.decode(reply)
        // The feel of a done action: the sound and vibration that Haptics names after the action's type.
        if (response.ok) when (type) {
            "deploy", "upgrade" -> Haptics.playDeploy()
            "link" -> Haptics.playLink()
            "recharge", "recharge_remote" -> Haptics.playRecharge()
            "pickup" -> Haptics.playPickup()
        }
        response.pending_rewards?.let { pendingRewardsState.value = it }
        response.inventory_space?.let { inventorySpaceState.value = it }
        response.capsules?.let { itemListState.value = it }
        setCurrentPlace(response.me)
        response.portal?.let { p ->
            portals = portals.map { if (it.id == p.id) p else it }
            if (selectedPortal?.id == p.id) selectedPortal = p
        }
        return response
    }

    // ---- glyph hack ----

    /** Per action type: when it was last sent (epoch ms), and the request still in flight. */
    private val actionSentAt = HashMap<String, Long>()
    private val actionsInFlight = HashMap<String, JSONObject>()

    /** When an action of [type] was last sent to /v1/action (epoch ms); 0 if never. */
    fun timestamp(type: String): Long = actionSentAt[type] ?: 0L

    /** The request of [type] that waits for its answer, or null. */
    fun pending(type: String): JSONObject? = actionsInFlight[type]

    /** The glyph round in play (from the answer to glyph_start), or null. */
    val glyphSessionState: MutableState<GlyphSession?> = mutableStateOf(null)

    /** The portal the glyphs of the round in play go to. */
    val currentPortalForSubmit: Portal? get() = glyphSessionState.value?.portal

    /** True while a glyph submission waits for the network. */
    val hackingState: MutableState<Boolean> = mutableStateOf(false)

    /** The loot of the last glyph hack, and whether its box is open. */
    val lootBoxState: MutableState<LootBox?> = mutableStateOf(null)
    val lootBoxOpen: MutableState<Boolean> = mutableStateOf(false)

    /** Glyph sessions whose answer was applied; a repeated answer only shows its result. */
    val submittedSessions = HashSet<Int>()

    /** True while GlyphSubmitter sends a queued submission. */
    @JvmField
    var glyphSubmitRunning = false

    /** The dialog over the map, if one is open. */
    fun activeDialog(): Any? = rewardDialogState.value

    /** Shows the outcome of a glyph hack; [again] when the answer was already applied. */
    fun showResult(detail: ActionDetail, again: Boolean) {
        val g = detail.glyph
        val text = if (g != null) LocalizedText.localize("Глифы: ${g.correct}/${g.total}", "Glyphs: ${g.correct}/${g.total}")
        else LocalizedText.localize("Глиф-хак засчитан", "Glyph hack done")
        showNotice(if (again) "$text ↻" else text)
    }

    /**
     * Applies the answer to an action at [portalId] that did not go through [sendAction]: player,
     * portal (or [fallback]), rewards and the loot box of the hack.
     */
    fun applyResponse(r: ActionResponse, portalId: Int, fallback: Portal?, quiet: Boolean, again: Boolean) {
        r.pending_rewards?.let { pendingRewardsState.value = it }
        r.inventory_space?.let { inventorySpaceState.value = it }
        setCurrentPlace(r.me)
        (r.portal ?: fallback)?.let { p ->
            portals = portals.map { if (it.id == p.id) p else it }
            if (selectedPortal?.id == p.id) selectedPortal = p
        }
        keepLoot(r, portalId)
        if (!quiet && !again) showResult(r.detail, false)
    }

    /** What a made action at [portalId] brought, kept as the loot box (shown by LootBoxes.show). */
    fun keepLoot(r: ActionResponse, portalId: Int) {
        val loot = r.detail.loot
        if (r.ok && !loot.isNullOrEmpty()) {
            lootBoxState.value = LootBox(portalId.toLong(), HashMap<Any?, Any?>(loot), 0, false, r.detail.glyph?.phrase, 0, 0L, 0.0)
        }
    }

    /**
     * Sends the glyphs drawn in the round at [portal] (glyph_submit: "drawn" holds one list of node
     * indices per glyph slot, from [strokes]; [commands] the command names drawn, when any) and
     * applies the answer; the idle time counts from [startMillis] (epoch ms). Returns the text to
     * show on failure; null when sent, or queued in PendingGlyphs when the network failed.
     */
    suspend fun submitGlyphs(
        portal: Portal,
        commands: ArrayList<String>,
        strokes: androidx.compose.runtime.snapshots.SnapshotStateList<*>,
        startMillis: Long,
    ): String? {
        val round = glyphSessionState.value?.takeIf { it.portal.id == portal.id }
            ?: return LocalizedText.localize("Раунд глифов закончился", "The glyph round is over")
        val item = GlyphPendingItem(
            player?.id ?: 0, portal.id, round.session,
            org.json.JSONArray(strokes.map { if (it is Collection<*>) org.json.JSONArray(it) else it }),
            GlyphPhases(round.showStep, round.countdown, round.confirm).toJson(), 0L, startMillis, null,
        )
        val body = GlyphPendingItem.toJson(item)
        if (commands.isNotEmpty()) body.put("commands", org.json.JSONArray(commands))
        return try {
            val r = ServerConnection.send(body, false) as ActionResponse
            hackingState.value = false
            glyphSessionState.value = null
            submittedSessions.add(round.session)
            applyResponse(r, portal.id, portal, false, false)
            if (r.ok) { LootBoxes.show(this); null } else errorMessage(r.result, null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (!ServerConnection.isNetworkError(e)) return describeError(e)
            PendingGlyphs.put(item)
            hackingState.value = true
            null
        }
    }

    // ---- link checks ----

    /** The server's limits (link_check pause, ranges), as the link checker reads them. */
    val profile2: Limits? get() = Limits.instance

    /** Where link checks go. */
    val repository: LinkCheckApi get() = LinkCheckApi

    /** The session token the link checks carry; null when signed out. */
    val credentials: String? get() = Session.token()

    /** Link mode: the portal links start from and the target chosen first (LinkPlanner.setLinkAnchor). */
    val linkAnchorState: MutableState<Pair<Portal, Int?>?> = mutableStateOf(null)
    val linkModeEnabled: MutableState<Boolean> = mutableStateOf(false)

    /** The open link check (origin, rows, want); null when link mode is off. */
    val linkModeState: MutableState<LinkMode?> = mutableStateOf(null)
    fun linkMode(): LinkMode? = linkModeState.value
    /** The target the player wants linked first, read from the open link check. */
    val linkWant: CurrentValue<Int?> = CurrentValue { linkModeState.value?.want }
    /** The rows of the open link check, one per candidate target. */
    fun linkTargets(): List<LinkCheckRow> = linkModeState.value?.rows?.values?.toList() ?: emptyList()
    /** A link the player asked for that is still waiting for the server. */
    val linkRequest: MutableState<Any?> = mutableStateOf(null)

    // ---- GPS status and fire counts ----

    /** When the player last acted; a GPS status change resets it to 0. */
    var lastActionTime: Long = 0L
    /** Shown while GPS is lost. */
    val loadingState2: MutableState<Boolean> = mutableStateOf(false)
    /** Set when GPS was lost, so the next fix moves on by itself. */
    var autoAdvance: Boolean = false
    /** The running call-sign fetch; null when none runs. */
    var callSignJob: Job? = null
    /** Fires sent per formatted level ("xmp3", "us5"), kept across restarts. */
    val fireCounts: MutableState<Map<String, Int>> = mutableStateOf(
        AppContext.prefs.getString("fire_counts", null)?.let { stored ->
            runCatching {
                val json = org.json.JSONObject(stored)
                json.keys().asSequence().associateWith { json.getInt(it) }
            }.getOrNull()
        } ?: emptyMap()
    )
    fun getCounts(): Map<String, Int> = fireCounts.value
    /** Stores the fire counts. */
    fun logState() {
        AppContext.prefs.edit().putString("fire_counts", org.json.JSONObject(fireCounts.value).toString()).apply()
    }

    // ---- link and glyph screens ----

    /** The player's keys, one row per portal; the link list names far ends from it. */
    val keyItemsState: MutableState<List<KeyInfo>> = mutableStateOf(emptyList())
    val items2: List<KeyInfo> get() = keyItemsState.value

    // ---- portal and item actions ----

    /** Portals with a hack in flight; further taps on one of them send nothing. */
    @JvmField
    val activeLinkIds = HashSet<Int>()

    /** The capsule a drop was started for; cleared when the drop fails. */
    @JvmField
    var lastErrorCode: Int? = null

    /** The portal whose slot the server just reported as taken by someone else. */
    @JvmField
    var errorCode: Int? = null

    /** The server's deploy limits by "portalId:level": the limit, the player's count there, when. */
    val rateLimitMap = HashMap<String, Triple<Int, Int, Long>>()

    /**
     * Sends an action and shows why it failed when it gets no answer; null then. A "slot_taken"
     * refusal records its portal in [errorCode].
     */
    suspend fun sendWithRetry(body: JSONObject): ActionResponse? = try {
        sendAction(body)
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        if (e is HttpException && e.reason.contains("slot_taken")) errorCode = body.optInt("portal_id")
        recordPlace(describeError(e), ThemeColors.currentTheme().danger, 4000L)
        null
    }

    /**
     * Loads the portal again from /map/portal/{id} and puts it on the map and the card; returns the same answer's links and
     * fields (IntegrityHelper.parsePortal), or null.
     */
    suspend fun refreshPortal(p: Portal): CachedStats? {
        val (json, fresh) = try {
            ApiClient.fetchPortal(p.id).let { it to GameScreens.parsePlace(it.optJSONObject("portal") ?: it) }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            logMessage("portal ${p.id}: ${describeError(e)}")
            return null
        }
        portals = portals.map { if (it.id == fresh.id) fresh else it }
        if (selectedPortal?.id == fresh.id) selectedPortal = fresh
        return runCatching { IntegrityHelper.parsePortal(json, System.currentTimeMillis()) }.getOrNull()
    }

    /** While the player's cooldown runs (cooldown_until, epoch seconds), the text to show; else null. */
    fun getCooldownMessage(type: String): String? {
        val left = ((player?.cooldownUntil ?: 0.0) - System.currentTimeMillis() / 1000.0).toInt()
        if (left <= 0) return null
        return LocalizedText.localize("Подожди ещё $left с", "Wait $left s more")
    }

    /** When the account may not act (restricted_reason), that reason; else null. */
    fun checkBlocked(type: String): String? = player?.restrictedReason?.takeIf { it.isNotEmpty() }

    /** Refuses a [type] press while the player is cooling down or restricted: shows why and returns true. */
    fun handleAction(type: String): Boolean {
        val message = getCooldownMessage(type) ?: checkBlocked(type) ?: return false
        showNotice(message)
        return true
    }

    // ---- connection ----

    /** True while the last server call got an answer. */
    val onlineState: MutableState<Boolean> = mutableStateOf(false)
    val isOnline: Boolean
        @JvmName("onlineNow") get() = onlineState.value
    fun isOnline(): Boolean = onlineState.value

    /** True while an action waits for its answer; the action buttons stay disabled meanwhile. */
    val connectedState: MutableState<Boolean> = mutableStateOf(false)
    val isConnected: Boolean
        @JvmName("connectedNow") get() = connectedState.value
    fun isConnected(): Boolean = connectedState.value

    /** Numbers the actions sent, so a late timeout can tell whether its action is still the last. */
    var actionSeq = 0

    /** Set once a connect has been started from the screen, so it is started only once. */
    val isConnectedState: MutableState<Boolean> = mutableStateOf(false)

    /** The session is checked and the first sync is in. */
    var sessionReady = false

    /** A call failed for want of network; the next good answer says so. */
    var hiddenNeedsRetry = false

    /** When the server last answered (elapsed ms), 0 when unknown. */
    var lastSeenTime = 0L

    /** A screen waits on a call. */
    val busyFlag: MutableState<Boolean> = mutableStateOf(false)
    val isBusy: MutableState<Boolean>
        @JvmName("busyFlagState") get() = busyFlag
    fun isBusy(): Boolean = busyFlag.value

    /** The pending reconnect, if one waits. */
    var retryJob: Job? = null

    /** Checks the session, syncs and opens the event stream. */
    suspend fun connect() {
        try {
            val reply = ApiClient.fetchSession()
            if (reply.has("me")) applyState(IntegrityHelper.parseAuthResult(reply).me, true)
            runSync(true)
            sessionReady = true
            StreamSession.attach(this)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logMessage("connect: ${describeError(e)}")
            // A session the server no longer knows (401) is signed out here as a sign-out does it, so the sign-in shows.
            if ((e as? HttpException)?.statusCode == 401) { ApiClient.onSessionChanged(); resetSession() }
            if (ApiClient.isRecoverable(e)) scheduleRetry()
        } finally {
            isConnectedState.value = false
        }
    }

    /** Tries to connect again in 10 s; one retry waits at a time. */
    fun scheduleRetry() {
        if (retryJob?.isActive == true) return
        retryJob = viewModelScope.launch {
            delay(10_000L)
            connect()
        }
    }

    /** Takes a player from an answer; [fresh] marks the server as just seen. */
    fun applyState(profile: Profile, fresh: Boolean) {
        setCurrentPlace(profile)
        if (fresh) markOnline()
    }

    private fun markOnline() {
        onlineState.value = true
        lastSeenTime = android.os.SystemClock.elapsedRealtime()
        if (hiddenNeedsRetry) {
            hiddenNeedsRetry = false
            appendLog(LocalizedText.localize("СЕТЬ ЕСТЬ", "NETWORK BACK"))
        }
    }

    private fun markOffline(e: Exception) {
        if (e is IOException) {
            onlineState.value = false
            hiddenNeedsRetry = true
        }
    }

    /** Level rewards waiting to be claimed. */
    val pendingRewardsState: MutableState<List<PendingReward>> = mutableStateOf(emptyList())
    val pendingRewards: List<PendingReward> get() = pendingRewardsState.value

    /** The reward parcel whose dialog is open. */
    val rewardDialogState: MutableState<PendingReward?> = mutableStateOf(null)
    /** Ids of the level rewards the player has dismissed (ToggleSelection), so they are not offered again. */
    val captureTargetId: MutableState<Set<Int>> = mutableStateOf(emptySet())
    fun closeRewardDialog() { rewardDialogState.value = null }

    /** Reloads the player, whose answer lists the waiting rewards. */
    suspend fun refreshRewards() {
        try {
            runSync(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logMessage("rewards: ${describeError(e)}")
        }
    }

    fun itemCount(name: String): Int = countFor(name)

    /** How many link checks the server has answered with a result (LinkCheckJob counts them). */
    val serverState = LinkCheckCounter()


    /** Metres from the player to [portal]; infinity without a fix. */
    fun distanceTo(portal: Portal): Double {
        val here = location() ?: return Double.POSITIVE_INFINITY
        val out = FloatArray(1)
        android.location.Location.distanceBetween(here.latitude, here.longitude, portal.lat, portal.lon, out)
        return out[0].toDouble()
    }

    /** The event stream asks for a fresh sync. */
    fun poke() {
        viewModelScope.launch {
            try {
                runSync(false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logMessage("sync: ${describeError(e)}")
            }
        }
    }

    /** An event from /v1/stream: what changed is fetched with the next sync. */
    fun onStreamEvent(event: String) {
        logMessage("stream: $event")
        poke()
    }

    // ---- log and messages ----

    /** Lines for the debug panel, newest last; at most 200 kept. */
    val alertHistory = mutableStateListOf<String>()

    fun logMessage(message: String) {
        Log.d("Degress", message)
        alertHistory.add(message)
        if (alertHistory.size > 200) alertHistory.removeAt(0)
    }

    fun log(message: String) = logMessage(message)
    fun addLog(message: String) = logMessage(message)
    fun logError(message: String) = logMessage(message)
    fun showError(message: String) = logMessage(message)
    fun debugLog(message: String) = logMessage(message)

    /** The receiver's lines shown to the player, newest last; at most 50 kept. */
    val messages = mutableStateListOf<String>()

    fun appendLog(message: String) {
        messages.add(message)
        if (messages.size > 50) messages.removeAt(0)
    }

    /** For a failure: the no-connection text when the network failed, else [fallback]. */
    fun ioErrorOr(e: Throwable, fallback: String): String =
        if (e is IOException) Messages.noConnectionMessage() else fallback

    fun describeError(e: Throwable): String = Companion.describeError(e)

    // ---- missions nearby and the mission draft; the prompt over the map ----

    /** Whether the server offers missions; a 404 or 405 of missions/near turns this off. */
    val gameState: MutableState<Boolean> = mutableStateOf(true)
    /** When the near list was last fetched (elapsedRealtime). */
    val cancelState: MutableState<Long> = mutableStateOf(0L)
    /** The missions near the player. */
    val focusState: MutableState<List<MissionCard>> = mutableStateOf(emptyList())
    fun getList(): List<MissionCard> = focusState.value
    private val missionDetails = androidx.compose.runtime.mutableStateMapOf<Int, MissionCard>()
    fun getMissionDetails(): Map<Int, MissionCard> = missionDetails
    /** The near answer carries each mission's steps: the card of [id] is kept as its details. */
    fun getMission(id: Int) {
        focusState.value.firstOrNull { it.id == id }?.let { missionDetails[id] = it }
    }
    /** The last location fix; null before the first one. */
    @Suppress("UNCHECKED_CAST")
    val lastFixAt: MutableState<android.location.Location?>
        get() = locationProvider.lastLocation as MutableState<android.location.Location?>
    var hasPendingLink = false
    suspend fun requestNearMissions(): MissionsNearResponse {
        val body = JSONObject()
        location()?.let { body.put("lat", it.latitude).put("lon", it.longitude) }
        return IntegrityHelper.parseMissions(ApiClient.request("/v1/missions/near", body))
    }

    /** The mission the player writes. */
    val draftState: MutableState<MissionDraft> = mutableStateOf(MissionDraft())
    fun getSettings(): MissionDraft = draftState.value
    fun getConfig(): MissionDraft = draftState.value
    fun setSettings(draft: MissionDraft) { draftState.value = draft }

    /** The prompt shown over the map, or null. */
    val promptState: MutableState<PromptKind?> = mutableStateOf(null)

    /** Set when the moderation screen opens: it then picks the first tab that has entries. */
    val moderationTabPending: MutableState<Boolean> = mutableStateOf(false)


    /** The notice shown now over the map, and the ones waiting behind it. */
    val mapMarkerState: MutableState<Toast?> = mutableStateOf(null)
    private val toastQueue = ArrayDeque<Toast>()
    private var toastSeq = 0L

    fun getScan(): Toast? = mapMarkerState.value

    /** A result line of an action, for the receiver's log. */
    fun showStatus(text: String) = appendLog(text)

    /** A short notice in the neutral color. */
    fun showNotice(text: String) = recordPlace(text, ThemeColors.currentTheme().textSecondary, 2200L)

    /** Shows [text] in [color] for [freshnessMs]; a notice shown now is not cut short. */
    @JvmName("recordPlace")
    fun recordPlace(text: String, color: Color, freshnessMs: Long) {
        val toast = Toast(++toastSeq, text, color, freshnessMs)
        if (mapMarkerState.value == null) mapMarkerState.value = toast else toastQueue.addLast(toast)
    }

    @JvmName("showToast")
    fun showToast(text: String, color: Color, freshnessMs: Long) = recordPlace(text, color, freshnessMs)

    @JvmName("showBanner")
    fun showBanner(text: String, color: Color, freshnessMs: Long) = recordPlace(text, color, freshnessMs)

    // ---- Spot submissions (SubmitQueue) ----

    /** The place-a-spot screen's state. */
    internal val editor: PinController by lazy { PinController(this) }

    /** The signed-in player whose queues (photos, drafts) are sent now. */
    val currentGame: Profile? get() = getPlayer()

    /** Completes a submission's body once its photo is up: where the player stands now. */
    suspend fun fillSubmission(body: JSONObject, onProgress: (Float) -> Unit) {
        onProgress(1f)
        editor.placeSubDisplayPoint?.let { body.put("from_lat", it.lat).put("from_lon", it.lon) }
    }

    /** Refuses a photo above the server's size limit before it is sent, so the sender shrinks it. */
    suspend fun beforePhotoUpload(photo: ByteArray) {
        val maxMb = SubmitQueue.getStatus()?.photoMaxMb ?: return
        if (photo.size > maxMb * 1024 * 1024) throw HttpException(413, JSONObject().put("error", "photo_too_big").toString())
    }

    /** Moves to the next waiting notice, if any. */
    fun showNextToast() {
        mapMarkerState.value = toastQueue.removeFirstOrNull()
    }

    @JvmName("notifyAfterDelay")
    fun notifyAfterDelay(text: String, color: Color) = recordPlace(text, color, 2200L)

    // ---- what the debug summary reads (ui/handlers/DispatchLambda kind 1) ----

    /** The part of the map on screen and the zoom; null until the map reports them. */
    val mapViewportState: MutableState<MapViewport?> = mutableStateOf(null)
    val map: MapViewport? get() = mapViewportState.value
    val zoomState: MutableState<Double?> = mutableStateOf(null)
    var cachedDistance: Double?
        get() = zoomState.value
        set(value) { zoomState.value = value }
    /** The insert (news card) shown over the map; null when none. */
    val eventFlowB: MutableState<Any?> = mutableStateOf(null)
    /** What is open over the map, one read per part of the summary. */
    val portal: Portal? get() = selectedPortal
    val stateValue: Pile? get() = selectedPile.value
    val uiState2: GlyphSession? get() = glyphSessionState.value
    val selectedSpot: Portal? get() = selectedSpot()
    val pickup: Pair<Portal, Int?>? get() = linkAnchorState.value
    val premium: Boolean get() = screenState.value == "ranets"
    val isActive: Boolean get() = screenState.value == "board"
    val isBusy4: Boolean get() = screenState.value == "account"
    val mapConfig: StatsResponse? get() = detailFlow.value
    val isBusy3: Boolean get() = screenState.value == "packs"
    val isSending: Boolean get() = screenState.value == "notices"
    val isConnected2: Boolean get() = screenState.value == "turn"
    val admin: Boolean get() = screenState.value == "moderation"
    val pageState: MutableState<Boolean> get() = moderationTabPending
    val missionsAllowed: Boolean get() = screenState.value == "missions"
    /** The place-a-spot state (the pin, the submit flags) under the name the map code reads. */
    @JvmField
    internal val clock: PinController = editor
    val ownerState: TargetChooser? get() = chooserState.value
    val fields: PendingReward? get() = rewardDialogState.value
    /** What the map holds: links, fields, globs and piles. */
    val cubes: List<Link> get() = linksState.value
    val pendingList: List<Field> get() = fieldsState.value
    val spots: List<Glob> get() = globsState.value
    val items: List<Pile> get() = piles

    // ---- location signal, update check, resets, picks ----

    /** The location signal shown over the map; LocationAccuracyPoller writes it on change. */
    val featuresState: MutableState<SignalState> = mutableStateOf(SignalState())
    fun getProfile(): SignalState = featuresState.value

    /** The app's update check and download (checked on start, see [onAppStarted]). */
    val updateManager: UpdateManager by lazy { UpdateManager(this) }

    /** The location signal is watched only while a player is signed in. */
    fun isPremium(): Boolean = isPremium

    /** The board (leaderboard) could not be loaded and none is shown; a reset clears it. */
    val boardFlag: MutableState<Boolean> = mutableStateOf(false)
    fun setBoardFlag(on: Boolean) { boardFlag.value = on }

    fun setOnline(on: Boolean) { onlineState.value = on }

    /** Cleared, with the portal card, when the screen is reset; nothing else sets them yet. */
    val mapState: MutableState<Any?> = mutableStateOf(null)
    fun setMapState(value: Any?) { mapState.value = value }
    val fixState: MutableState<Any?> = mutableStateOf(null)
    fun setFix(value: Any?) { fixState.value = value }

    /** Run when the camera moves while a pickup exists (ListLayoutBinder sets it). */
    @JvmField
    var cache2: (() -> Any?)? = null

    /** The stored session token (copied to the clipboard from the debug card); empty when signed out. */
    fun getSessionToken(): String = Session.token() ?: ""

    /** Glyph sets: the player's own sets, uploads and the active set. */
    val actionQueue: GlyphSetStore by lazy { GlyphSetStore(this) }

    /** Advanced by SpotTapHandler each time a zoomed spot is closed. */
    val energyLevel: androidx.compose.runtime.MutableIntState = androidx.compose.runtime.mutableIntStateOf(0)

    /** The spot picked in pick mode; cleared when the pick is finished. */
    private val pickedPortalState: MutableState<Portal?> = mutableStateOf(null)
    var pickedPortal: Portal?
        get() = pickedPortalState.value
        set(value) { pickedPortalState.value = value }
    /** The mark picked in pick mode (its type is not known from the callers, which only clear it). */
    val pickedMarkState: MutableState<Any?> = mutableStateOf(null)
    var pickedMark: Any?
        get() = pickedMarkState.value
        set(value) { pickedMarkState.value = value }

    /** The spots as lamps, and the connection state, as the map's key list reads them. */
    val lamps: List<Lamp> get() = lamps()
    val online: Boolean get() = onlineState.value

    /** The fire item kind picked ("xmp" or "us"), as the screens name it. */
    val settings: String
        @JvmName("fireKindSetting") get() = fireKindState.value

    /** Whether nothing is open over the map (CycleStatsScreens.hasNoExtras). */
    fun getActiveDialog(): Any? = activeDialog()
    fun getPromptState(): PromptKind? = promptState.value

    /** Cleared when a deleted account's data is dropped (back to the first launch). */
    val bonusFlow: MutableState<Boolean> = mutableStateOf(false)

    init {
        // Last, so every property is set before the first collection runs. The screen in front
        // goes to the energy tracker, which keeps its numbers per screen.
        viewModelScope.launch { snapshotFlow { screenState.value }.collect(TrackerStateAction.track) }
    }

    enum class LocationTier { AVAILABLE, UNGRANTED, STALE, UNTAGGED }

    // ---- flags that ActionCase and ActionDispatcher7 set (uilam2) ----

    val loginActive: MutableState<Any?> = mutableStateOf(null)
    fun setLoginActive(value: Any?) { loginActive.value = value }
    val selectedKey: MutableState<Boolean> = mutableStateOf(false)
    fun setSelectedKey(value: Boolean) { selectedKey.value = value }
    fun hasFireCube(): Boolean = AppContext.prefs.getBoolean("fire_cube", false)
    val showProfilePicker: MutableState<Boolean> = mutableStateOf(false)
    val showLevelUp: MutableState<Boolean> = mutableStateOf(false)
    fun setShowLevelUp(value: Boolean) { showLevelUp.value = value }
    val showBattleReport: MutableState<Boolean> = mutableStateOf(false)
    fun setShowBattleReport(value: Boolean) { showBattleReport.value = value }
    val chatShown: MutableState<Boolean> = mutableStateOf(false)
    fun setChatShown(value: Boolean) { chatShown.value = value }
    val chatFilter: MutableState<Boolean> = mutableStateOf(false)
    fun setChatFilter() { chatFilter.value = !chatFilter.value }
    val inputError: MutableState<Boolean> = mutableStateOf(false)
    fun setInputError(value: Boolean) { inputError.value = value }
    val marketMode: MutableState<Boolean> = mutableStateOf(false)
    val resultPopupState: MutableState<String?> = mutableStateOf(null)
    fun getShowResultPopup(): String? = resultPopupState.value
    val impacts: MutableState<Map<String, List<String>>> = mutableStateOf(emptyMap())
    fun getImpact(key: String?): List<String> = impacts.value[key].orEmpty()
    val statusFlagState: MutableState<Any?> = mutableStateOf(null)
    fun getStatusState(): Any? = statusFlagState.value
    val rainbowState: MutableState<Any?> = mutableStateOf(null)
    fun getRainbow(): Any? = rainbowState.value
    val equalsEarlyState: MutableState<Any?> = mutableStateOf(null)
    fun getEqualsEarly(): Any? = equalsEarlyState.value
    val faqState: MutableState<Any?> = mutableStateOf(null)
    val helpModeState: MutableState<Any?> = mutableStateOf(null)
    fun getHelpMode(): Any? = helpModeState.value
    fun closeOverlay() { helpModeState.value = null; faqState.value = null }
    val fireWeek: MutableState<Boolean> = mutableStateOf(false)
    fun setFireWeek(value: Boolean) { fireWeek.value = value }
    val searchFocus: MutableState<SubFocusKey?> = mutableStateOf(null)
    fun setSearchFocus(key: SubFocusKey?) { searchFocus.value = key }
    val selectedTab: MutableState<Int> = mutableStateOf(0)
    fun selectTab(tab: Int) { selectedTab.value = tab }
    val geoPrompt: MutableState<Boolean> = mutableStateOf(false)
    fun setGeoPrompt(value: Boolean) { geoPrompt.value = value }
    val activeSheetState: MutableState<Any?> = mutableStateOf(null)
    fun activeSheet(): Any? = activeSheetState.value
    val emptyNotice: MutableState<Boolean> = mutableStateOf(false)
    fun setEmptyNotice(value: Boolean) { emptyNotice.value = value }
    suspend fun reloadGame() = refresh(true)
    /** Set while the "play here" switch to this phone is under way. */
    val missionsEnabled: MutableState<Boolean> = mutableStateOf(false)
    /** The on-screen anchor a popup is placed against; cleared when the anchoring layout changes size. */
    val anchorState: MutableState<Any?> = mutableStateOf(null)
    fun setAnchor(value: Any?) { anchorState.value = value }

    // ---- drop reveal, recycle undo ----
    /** The insert cards of the last drop being revealed (ActionDispatcher7 label 21); null when none is shown. */
    val dropReveal: MutableState<DropReveal?> = mutableStateOf(null)
    /** The last recycle, while its undo is offered (a RecycleUndo); null when there is nothing to undo. */
    val hackHistoryState: MutableState<Any?> = mutableStateOf(null)
    /** Ends the undo offer of [pending] when it is still the one offered. */
    fun clearMatchingRequest(pending: Any) {
        if (hackHistoryState.value == pending) hackHistoryState.value = null
    }
    /** Takes [items] out of [box] into the backpack. */
    suspend fun takeItems(items: Map<String, Int>, box: ItemBox) = transferItems(items, box.id, 0)

    // ---- map controller (mapc3) ----
    /** 3D buildings go with the 3D map. */
    fun buildings3dEnabled(): Boolean = isMap3d()
    /** The system's power saver (battery saver mode). */
    fun isPowerSaveOn(): Boolean = isSystemPowerSave()
    /** elapsedRealtime of the last account-deletion post; null before one. */
    var accountDeletingAt: Long? = null
    /** The portals in view (as the property visibleItems). */
    fun visibleItems(): List<Portal> = portalsState.value

    // ---- code entries, the draft step, start and feed flags ----
    /** The hint shown over the map; cleared when a picked code is taken (CodeResolver). */
    val hintState: MutableState<Any?> = mutableStateOf(null)
    /** A picked code waiting for CodeResolver; taken once. */
    var chatState: PendingCode? = null
    /** The mission draft step open for editing; null: none. */
    val draftStepState: MutableState<Int?> = mutableStateOf(null)
    /** Set a moment after start, once the first screen has settled (DelayedFlag). */
    val readyState: MutableState<Boolean> = mutableStateOf(false)
    fun setReady(value: Boolean) { readyState.value = value }
    /** Whether the notification prompt may show again (DelayedHide sets it back). */
    val notificationFlag: MutableState<Boolean> = mutableStateOf(false)
    fun setNotificationFlag(value: Boolean) { notificationFlag.value = value }
    /** A round result is pending; the sync that follows clears it. */
    var hasPendingRound = false
    /** The feed's place shown on the map, or null. */
    val feedPlaceState: MutableState<FeedPlace?> = mutableStateOf(null)
    fun showFeedPlace(place: FeedPlace?) { feedPlaceState.value = place }
    // ---- what the map controller reads ----
    /** The feed events the map knows of (destroy/neutralize events mark attacked spots). */
    val cellState: MutableState<List<FeedEvent>> = mutableStateOf(emptyList())
    /** Spot ids hit by the player's last actions; a new link between two of them grows in. */
    val lastResult: MutableSet<Int> = HashSet()
    /** Link ids the player just made, with when (elapsed ms); they grow in when they appear. */
    val cache4: HashMap<Int, Long> = HashMap()
    /** Map effects running now (EffectSpawner adds each and removes it when it ends). */
    val pulses = androidx.compose.runtime.mutableStateListOf<Pulse>()

    /** Callbacks into the map controller that the model calls (set by MapController). */
    val mapHooks = MapHooks()

    /** Whether screens may blur over the map (off while the map shows raster tiles); set by MapController. */
    val externalBlurEnabled: MutableState<Boolean> = mutableStateOf(true)
    /** An energy change waiting to be animated on the energy bar, as its text. */
    val energyAnimation: MutableState<String?> = mutableStateOf(null)
    fun animateEnergy(text: String) { energyAnimation.value = text }
    /** Free actions left in this turn, as the action results count them down. */
    var dynamicFreeTicks = 0
    /** The highest level seen; a higher one is a level-up. */
    var maxLevel = 0
    /** A refresh is due once the action results are shown. */
    var hasPendingRefresh = false
    fun maybeRefresh() {
        if (!hasPendingRefresh) return
        hasPendingRefresh = false
        poke()
    }
    /** Projects a map point (lat, lon) to the map view's pixels; null while no map is shown. */
    var glyphParams: ((Double, Double) -> androidx.compose.ui.geometry.Offset?)? = null
    /** Set when syncing paused because the connection went away with a fix in hand (fixPollLoop). */
    var isPaused = false
    private val firstRuns = HashSet<String>()
    private val createdAt = android.os.SystemClock.elapsedRealtime()
    /** Records the first time [name] happened in this run (telemetry), with [detail]; later calls do nothing. */
    fun markFirstRun(name: String, detail: String) {
        if (!firstRuns.add(name)) return
        if (!Telemetry.enabled) return
        val t = System.currentTimeMillis() / 1000.0
        val event = JSONObject().put("k", "first_run").put("t", t).put("name", name).put("detail", detail)
            .put("ms", android.os.SystemClock.elapsedRealtime() - createdAt)
        Telemetry.enqueue(TimedJson(t, event.toString()), flush = false)
    }
    /** The player whose profile is open; null: none. */
    val shownUserState: MutableState<Int?> = mutableStateOf(null)
    /** Opens the profile of the player [playerId]. */
    fun showUser(playerId: Int) { shownUserState.value = playerId }

    /** The player picked to hand a container or items to; null: none picked. */
    val playerTxState: MutableState<PlayerRef?> = mutableStateOf(null)
    fun setPlayerTx(player: PlayerRef?) { playerTxState.value = player }
    /** Set while a shared glyph set waits for the player's answer; cleared once it is answered. */
    var hasPermission = false
    /** The shared glyph set offered to the player (the newest file of the share inbox); null: none. */
    val delayState: MutableState<PackOffer?> = mutableStateOf(null)
    /** The glyph strokes drawn on the board, kept here by ListSync so they outlive the board's composition. */
    var drawnStrokes: List<Any> = emptyList()
    /** After glyph sets were added or removed on the device: reloads the own-set list. */
    fun maybeAutoSave() {
        viewModelScope.launch { actionQueue.refresh() }
    }

    // ---- the grouped actions of ActionHandler ----
    /** What the lamps on the map are labelled with: the owner's call sign or the faction. */
    val lampsState: MutableState<NameMode> = mutableStateOf(NameMode.NICK)
    /** Whether the player's own call sign is shown in full. */
    val callsignRevealed: MutableState<Boolean> = mutableStateOf(false)
    fun revealCallsign(reveal: Boolean) { callsignRevealed.value = reveal }
    /** The spot aimed at (link or fire target); null: none. */
    val targetState: MutableState<Portal?> = mutableStateOf(null)
    fun setTarget(portal: Portal?) { targetState.value = portal }
    /** The device (phone) picked to play on; null: none picked. */
    val selectedDeviceState: MutableState<Any?> = mutableStateOf(null)
    fun setSelectedDevice(device: Any?) { selectedDeviceState.value = device }
    /** Closes the panel open over the map. */
    fun dismissPanel() { activeSheetState.value = null }
    /** How far the send of an edited submission is (0 to 1): the photo upload fills its share of it. */
    val submissionSendProgress: MutableState<Float> = mutableStateOf(0f)
    /** The photo upload of an edited submission reached [progress] (0 to 1) of the [share] it takes of the send. */
    fun collect(progress: Float, share: Double) { submissionSendProgress.value = (progress * share).toFloat() }
    /** The stamp page on screen: its number and the ids of the stamps on it. */
    val stampPageShown: MutableState<Pair<Int, List<Int>>?> = mutableStateOf(null)
    /** The stamp pages show page [page] of [pages]. */
    fun onStampPageShown(pages: List<List<ItemBox>>, page: Int) { stampPageShown.value = Pair(page, pages.getOrElse(page) { emptyList() }.map { it.id }) }
    /** Back to the plain map: no card, target, pick or panel; the waiting level parcel opens again (the REWARDS tile). */
    fun resetState() {
        setPortalCard(null)
        setTarget(null)
        pendingPick.value = null
        pickedPortal = null
        pickedMark = null
        dismissPanel()
        viewModelScope.launch { delayedFetch(this@GameViewModel) }
    }
    /** Why the game can't go on (an update is needed, the account is suspended or unverified); null: it can. */
    val uiStatusState: MutableState<UpdateStatus?> = mutableStateOf(null)
    fun getUiState(): UpdateStatus? = uiStatusState.value
    /** Set while the player's cooldown runs (started from the cooldown button). */
    val isCooldownState: MutableState<Boolean> = mutableStateOf(false)
    @JvmName("setPausedCall")
    fun setPaused(value: Boolean) { isPaused = value }
    /** Waits out the player's cooldown (cooldown_until), then resumes syncing. */
    suspend fun startCooldown() {
        isCooldownState.value = true
        try {
            val leftMs = ((player?.cooldownUntil ?: 0.0) * 1000.0 - System.currentTimeMillis()).toLong()
            if (leftMs > 0) delay(leftMs)
        } finally {
            isCooldownState.value = false
            setPaused(false)
        }
        refresh(true)
    }
    /** Items waiting for a spot or container to be picked for their action; null: no pick under way. */
    val pendingPick: MutableState<PickRequest?> = mutableStateOf(null)
    /** Ends a pick mode; when something had been picked, the map reloads to show the result. */
    suspend fun finishPick(hadPick: Boolean, request: PickRequest) {
        appendLog("pick " + request.action.name.lowercase() + (if (hadPick) " done" else " cancelled"))
        if (hadPick) refresh(true)
    }
    /** Sounds off. */
    val muted: Boolean get() = !AppContext.prefs.getBoolean("sound.on", true)
    /** The weather and season the map draws; null: none. */
    val weatherState: MutableState<String?> = mutableStateOf(null)
    val weather: String? get() = weatherState.value
    val seasonState: MutableState<String?> = mutableStateOf(null)
    val season: String? get() = seasonState.value
    /** The player's own marks on the map. */
    val marks = mutableStateListOf<Any>()
    /** Ids of the spots already seen (shown without the "new" sign). */
    val seenIdsState: MutableState<Set<String>> = mutableStateOf(emptySet())
    val seenIds: Set<String> get() = seenIdsState.value
    /** The profile shown of another player; null: none. */
    val profileState: MutableState<Any?> = mutableStateOf(null)
    /** The players the player follows. */
    val friends = mutableStateListOf<PlayerRef>()
    /** The player's notes. */
    val notesState: MutableState<String> = mutableStateOf("")
    /** Ids of the missions under way. */
    val quests = mutableStateListOf<String>()
    /** The player's recent track; points older than [TRAIL_MS] are dropped by [pruneExpiredEntries]. */
    val trail = mutableStateListOf<TrailPoint>()
    private val TRAIL_MS = 10 * 60 * 1000L
    fun pruneExpiredEntries() {
        val cutoff = System.currentTimeMillis() - TRAIL_MS
        trail.removeAll { it.time < cutoff }
    }
    /** The raid under way; null: none. */
    val raidState: MutableState<Raid?> = mutableStateOf(null)
    val raid: Raid? get() = raidState.value
    /** The night map style. */
    val nightMode: Boolean get() = ThemeState.isDarkTheme()
    /** A trade offered to the player and not answered yet; null: none. */
    val pendingTradeState: MutableState<Any?> = mutableStateOf(null)
    val pendingTrade: Any? get() = pendingTradeState.value
    /** Whether the map is shown (off only in the debug settings). */
    val mapEnabledState: MutableState<Boolean> = mutableStateOf(true)
    val mapEnabled: Boolean get() = mapEnabledState.value
    /** The "no Google services" notice over the backpack; closed once and then remembered (no_gms_told). */
    val backpackFlow: MutableState<Boolean> = mutableStateOf(!AppContext.prefs.getBoolean("no_gms_told", false))
    /** The banner over the map. */
    val bannerFlow: MutableState<Boolean> = mutableStateOf(false)
    /** The queue notice (submissions waiting to be sent). */
    val queueState: MutableState<Boolean> = mutableStateOf(false)
    /** Requests under way on the live connection (ActionDispatcher tag 3 drops the ones the server no longer holds). */
    val connection = ConnectionState()

    // ---- the glyph packs screen as a switch, hints seen ----
    /** The level of detail of the last sync (a MapLod); the map syncs again when the zoom crosses one of its steps. */
    val commandState: MutableState<Any?> = mutableStateOf(null)
    /** The map's zoom when the last sync's level of detail came in. */
    var cachedBearing: Double? = null
    /** Location requests sent and not yet answered, oldest first (LocationRequest2). */
    val pendingEvents: MutableList<Any?> = java.util.concurrent.CopyOnWriteArrayList()
    /** The map's 3D projection while it draws in 3D (set by the map); null in 2D, where [glyphParams] projects. */
    var cooldownTimer: (() -> MapProjection?)? = null
    /** The point the map is waiting to show: the selected spot, else none. */
    fun findTargetPoint(): Any? = selectedSpot()
    /** Whether the glyph packs screen is open; true opens it (UriGlyphLoader), false goes back to the map. */
    val loadingState: MutableState<Boolean> = object : MutableState<Boolean> {
        override var value: Boolean
            get() = screenState.value == "packs"
            set(open) { screenState.value = if (open) "packs" else "map" }
        override fun component1(): Boolean = value
        override fun component2(): (Boolean) -> Unit = { value = it }
    }
    /** The one-time hints the player has already seen (prefs "seen_hints"). */
    fun seenHints(): Set<String> = AppContext.getPrefs().getStringSet("seen_hints", null) ?: emptySet()

    // ---- flash clock, delayed album clear, map event ----
    /** Non-zero while flashes run; AnimateFlashJob skips when it is zero. */
    val clock2: androidx.compose.runtime.MutableIntState = androidx.compose.runtime.mutableIntStateOf(0)
    /** The token of the latest album selection; ClearSelectionDelay clears only while it still matches. */
    var retryCount2: Int = 0
    /** True while the album is being left; a delayed clear then keeps the selection. */
    val leaveState: MutableState<Any?> = mutableStateOf(false)
    /** The album selection that ClearSelectionDelay clears. */
    val albumStateFlow: MutableState<Any?> = mutableStateOf(null)
    /** The latest map event; the avatar collector follows it. */
    val mapEvent: MutableState<Any?> = mutableStateOf(null)
    fun getMapEvent(): Any? = mapEvent.value
    /** Item names marked new for the backpack card, which shows a dot while any are listed (nothing fills it yet). */
    val recentList: androidx.compose.runtime.snapshots.SnapshotStateList<String> = mutableStateListOf()

    // ---- overlay projection, pending checks, hack counters, link banner ----
    /** Map point (lat, lon) to screen offset while a map is shown; null without a map. */
    var projector: ((Double, Double) -> androidx.compose.ui.geometry.Offset?)? = null
    /** The portal id whose pending count check is due; cleared by the check that handles it. */
    val errorCodeState: MutableState<Int?> = mutableStateOf(null)
    /** Hacks under way; their progress pulse plays only while this is not 0. */
    val activeHacksCounter: androidx.compose.runtime.MutableIntState = androidx.compose.runtime.mutableIntStateOf(0)
    /** Hack cooldowns running; the cooldown pulse plays only while this is not 0. */
    val hackCooldownCounter: androidx.compose.runtime.MutableIntState = androidx.compose.runtime.mutableIntStateOf(0)
    /** The link banner shown; a newer link replaces it, its own animation clears it. */
    val bannerState2: MutableState<LinkMoment?> = mutableStateOf(null)
    /** True while the app is in the background. */
    fun isInactive(): Boolean = !AppContext.isForeground

    // ---- spot photo markers, call sign reset, frame queue, item boxes ----
    /** The spot markers shown with their photos; the photo queue puts a fresh photo in at once. */
    val markersState: MutableState<List<PortalMarker>> = mutableStateOf(emptyList())
    val markers: List<PortalMarker> get() = markersState.value
    /** Clears the player's call sign: `/v1/me/nick` with DELETE; null when it worked, else the text to show. */
    suspend fun clearNickname(): String? =
        accountCall(this, "nick") { ApiClient.request("/v1/me/nick", JSONObject(), method = "DELETE") }
    /** Work waiting for the next frames; each entry gets the frame time and returns true while it wants more. */
    val pendingFrames: androidx.compose.runtime.snapshots.SnapshotStateList<(Long) -> Boolean> = mutableStateListOf()
    /** One frame: keeps its time in [frameState] and runs the waiting work, dropping what is done. */
    fun onFrame(frameTimeNanos: Long, frameState: androidx.compose.runtime.MutableLongState) {
        frameState.longValue = frameTimeNanos
        val done = pendingFrames.toList().filter { !it(frameTimeNanos) }
        pendingFrames.removeAll(done)
    }
    /** The player's item boxes that hold any of the item [keys]. */
    fun itemBoxes(keys: List<String>): List<ItemBox> = itemList.filter { box -> keys.any { (box.items[it] ?: 0) > 0 } }
    /** How many items can be taken from [box]: its count. */
    fun usableCount(box: ItemBox): Int = box.count

    // ---- members the Java screens and coroutines call ----

    /** The busy flag under the name the camera listener writes. */
    @JvmField
    val busyState: MutableState<Boolean> = busyFlag

    /** The reward dialog's state under the name the sync job publishes to. */
    @JvmField
    val actionFlow: MutableState<PendingReward?> = rewardDialogState

    /** The reward shown now (null: none); see [actionFlow]. */
    @JvmName("fields")
    fun shownReward(): PendingReward? = rewardDialogState.value

    /** A title error to show, set by SetTitleAction; null while there is none. */
    @JvmField
    val errorState: MutableState<String?> = mutableStateOf(null)

    /** The overlay handler the detail layout installs; replaced each time it runs. */
    @JvmField
    var overlayHandler: Any? = null

    /** How far the first GPS fixes have come (onboarding waits for them). */
    @JvmField
    val gpsSource: GpsSource = GpsSource(locationProvider)

    /** Link mode state that StateResetCoroutine clears: mode, index, three flags and the id. */
    var mode: Any? = null
    var idx: Int? = null
    var flag: Boolean = false
    var flag2: Boolean = false
    var flag3: Boolean = false
    var igId: Int? = null

    /** Sets (or with null closes) the target chooser over the map. */
    fun offlineClient2(chooser: TargetChooser?) { chooserState.value = chooser }

    /** The selected portal; null when nothing is selected. */
    fun getSelection(): Portal? = selectedPortal

    /** The piles on the map. */
    fun getStaticObjectFlags(): List<Pile> = piles()

    /** The action range in metres with the GPS slack. */
    fun totalTimeout(): Double =
        (Limits.instance?.portalRangeM ?: 40.0) + (Limits.instance?.portalRangeGpsSlackM ?: 0.0)

    /** Why a [type] press is refused now (cooldown, restriction); null when it may go. */
    fun resolveMessage(type: String): String? = getCooldownMessage(type) ?: checkBlocked(type)

    /** Bars are drawn still when the system turned animations off. */
    fun shouldCalc(): Boolean = animationsDisabled()

    /** Syncs the account and the world around the player now. */
    suspend fun syncAccount() = refresh(false)

    /** Logs out on the server and then forgets the session, waiting for both. */
    @JvmName("logout")
    suspend fun logoutAndWait() {
        try {
            ApiClient.request("/v1/auth/logout", JSONObject())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logMessage("auth/logout: ${describeError(e)}")
        }
        resetSession()
    }

    /** Waits out the notice shown now and then shows the next waiting one. */
    suspend fun rotateStatus() {
        val shown = mapMarkerState.value ?: return
        delay(shown.ms)
        if (mapMarkerState.value == shown) showNextToast()
    }

    /** The back key on another screen returns to the map; true when the key was used. */
    suspend fun onKeyEvent(event: android.view.KeyEvent?): Boolean {
        if (event?.keyCode != android.view.KeyEvent.KEYCODE_BACK || event.action != android.view.KeyEvent.ACTION_UP) return false
        if (screenState.value == "map") return false
        screenState.value = "map"
        return true
    }

    /** A plain server call to [path], repeated like the screens' calls. */
    suspend fun request(path: String): JSONObject = retryOnScreenCall({ ApiClient.request(path, JSONObject()) })

    /** The glyph strokes drawn for [portal] since [startMillis], sent without extra commands. */
    suspend fun submitGlyphDrawing(
        portal: Portal,
        strokes: androidx.compose.runtime.snapshots.SnapshotStateList<*>,
        startMillis: Long,
    ): String? = submitGlyphs(portal, ArrayList(), strokes, startMillis)

    /** [sendWithRetry] under the form that also carries the attempt and cache flags. */
    suspend fun sendWithRetry(body: JSONObject, attempt: Int, cached: Boolean): ActionResponse? = sendWithRetry(body)

    /** [retryOnScreenCall] for Java callers that pass the continuation first. */
    fun retryOnScreenCall(
        continuation: kotlin.coroutines.Continuation<Any?>,
        block: (suspend () -> Any?)?,
        enqueueOnFailure: Boolean,
    ): Any? {
        val call: suspend () -> Any? = { retryOnScreenCall(block ?: { null }, enqueueOnFailure) }
        return call.startCoroutineUninterceptedOrReturn(continuation)
    }

    suspend fun requestNick(nick: String): String? = requestNickCall(nick)
    suspend fun loadStatus(force: Boolean): String? = loadStatusCall(force)
    suspend fun runGuarded(block: suspend () -> RewriteResult): RewriteResult = runGuardedCall(block)
    suspend fun authenticate(idToken: String, email: String?, force: Boolean): Any = authenticateCall(idToken, email, force)
    suspend fun authorize(provider: String, code: String, verifier: String, redirectUri: String): MapEvent =
        authorizeCall(provider, code, verifier, redirectUri)

    companion object {
        /** True for a side's faction ("enl", "res"); false for free spots ("neu") and none. */
        @JvmStatic
        fun isMapMode(faction: String?): Boolean = faction != null && faction != "neu"

        /** Energy that firing costs at each level 1…8. */
        @JvmField
        val levelEnergyCosts = doubleArrayOf(10.0, 40.0, 90.0, 160.0, 250.0, 360.0, 490.0, 640.0)

        @JvmField
        val doubleValues = levelEnergyCosts

        /** A short text for a failure, for logs: the HTTP status and reason, or the exception. */
        fun describeError(e: Throwable): String = when (e) {
            is HttpException -> "HTTP ${e.statusCode} ${e.reason.take(120)}"
            else -> "${e.javaClass.simpleName}: ${e.message.orEmpty()}"
        }

        /** Removes the system notification posted under [tag]. */
        @JvmStatic
        fun dismissNotification(tag: String) {
            androidx.core.app.NotificationManagerCompat.from(AppContext.context).cancel(tag, 0)
        }

        @JvmStatic
        fun errorsByKey(e: Throwable): String = describeError(e)

        @JvmStatic
        fun errorText(e: Throwable): String = describeError(e)

        @JvmStatic
        @JvmName("notifyAfterDelay")
        fun notifyAfterDelay(game: GameViewModel, text: String, color: Color) = game.recordPlace(text, color, 2200L)

        @JvmStatic
        fun isSystemPowerSave(): Boolean =
            (AppContext.context.getSystemService(Context.POWER_SERVICE) as PowerManager?)?.isPowerSaveMode == true
    }
}
