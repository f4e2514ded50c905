package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The refusal of a link: ok false and the server's result code (or the failure), with its detail. */
class LinkRefusal(@JvmField val ok: Boolean, @JvmField val code: String, @JvmField val detail: ActionDetail?)

/** The text for a refusal about range ("too_far_link"); null for the other codes. */
fun describeRange(err: LinkRefusal): String? =
    if (err.code == "too_far_link") Strings.tooFarMessage(err.detail?.dist_m?.toDouble(), err.detail?.range_m?.toDouble()) else null

/** The id of the portal a candidate links to. */
val LinkCandidate.linkId: Int get() = id

/**
 * The link mode of the map: the portal links start from (the anchor), the targets, and the
 * `link` action.
 */
object LinkPlanner {
    /** Portal kinds the link screens single out; read by them, none defined yet. */
    @JvmField
    val specialPortalTypes: Set<String> = emptySet()

    /** Target ids the link screens follow (selected for a link); dropped once linked. */
    @JvmField
    val trackedIds: MutableSet<Int> = HashSet()

    /** Links made from this device, as (from, to) portal ids. */
    private val madeLinks = HashSet<Pair<Int, Int>>()

    @JvmStatic
    fun isLocked(state: State<Long?>): Boolean = LevelUtils.isLocked(state)

    @JvmStatic
    fun isBlocked(state: State<*>): Boolean = state.value == true

    @JvmStatic
    fun isSelecting(state: State<Long?>): Boolean = LevelUtils.isSelecting(state)

    /** The number a state holds, as a Float (a height or offset in pixels). */
    @JvmStatic
    fun readFloat(state: State<*>): Float = (state.value as Number).toFloat()

    /** A Size or Offset that a state holds, packed as a Long (x or width in the high half). */
    @JvmStatic
    fun readZoom(state: State<*>): Long {
        val (a, b) = when (val v = state.value) {
            is Size -> v.width to v.height
            is Offset -> v.x to v.y
            is Long -> return v
            else -> 0f to 0f
        }
        return (a.toRawBits().toLong() shl 32) or (b.toRawBits().toLong() and 0xffffffffL)
    }

    /** Metres from [source] to the candidate. */
    @JvmStatic
    fun distance(source: Portal, candidate: LinkCandidate): Double =
        distanceMeters(LatLon(source.lat, source.lon), LatLon(candidate.lat, candidate.lon))

    @JvmStatic
    fun distanceBetween(source: Portal, candidate: LinkCandidate): Double = distance(source, candidate)

    /** Why the link to [candidate] can't be made, from the last link check of the anchor; else null. */
    @JvmStatic
    fun describeLinkStatus(game: GameViewModel, candidate: LinkCandidate): String? {
        val origin = game.linkAnchorState.value?.first ?: return null
        val row = StampLinkChecker.findCachedRow(candidate.id, origin) ?: return null
        if (row.ok) return null
        val key = KeyInfo(candidate.id, candidate.name, candidate.lat, candidate.lon, candidate.keys, candidate.faction, null)
        return StampLinkChecker.linkStatusText(game, row, origin, key)
    }

    /** The open link check as a screen (see LinkScreenContent). */
    @JvmStatic
    fun LinkScreen(game: GameViewModel, mode: LinkMode, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { LinkScreenContent(game, mode) }

    /** The list of link targets from [origin] (a Portal or a LinkTarget); see LinkTargetListContent. */
    @JvmStatic
    fun LinkTargetList(
        game: GameViewModel, origin: Any?, selectedId: Int?, onShow: (Any?) -> Any?, targets: List<*>?,
        onClose: () -> Any?, onPick: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int,
    ) = composeWith(composer) { LinkTargetListContent(game, origin, selectedId, onShow, targets, onClose, onPick) }

    /** The overlay's points for a tap on the link targets; see LevelUtils.buildLinkPreview. */
    @JvmStatic
    fun buildLinkPreview(
        game: GameViewModel, planner: ItemInfo2, stamps: List<DrumRow>, zoom: Double, mode: LinkMode,
        offsetState: MutableState<Offset>, selected: MutableState<Int?>, layout: MutableState<Any?>, scale: Float,
        portal: Portal, spots: List<Any?>, padding: Float, selectedState: MutableState<Int?>, zoomSnap: Long,
    ): LinkTapPreview = LevelUtils.buildLinkPreview(
        game, planner, stamps, zoom, mode, offsetState, selected, layout, scale, portal, spots, padding, selectedState, zoomSnap,
    )

    /** The link id of the target nearest to [tap] (a packed Offset); see LevelUtils.findNearestLinkTarget. */
    @JvmStatic
    fun findNearestLinkTarget(scale: Float, tap: Long, preview: LinkTapPreview): Int? =
        LevelUtils.findNearestLinkTarget(scale, Offset(Float.fromBits((tap ushr 32).toInt()), Float.fromBits(tap.toInt())), preview)

    /**
     * Picks target [targetId] among [candidates] for the link from [portal]: it joins the picked
     * ids in [picked] and becomes the selection (LevelUtils.updateSelection with the panel's
     * states); [first] when it is the first pick.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun applySelection(
        stamps: List<*>, scope: CoroutineScope, selectedState: MutableState<*>, portal: Portal, game: GameViewModel,
        mode: LinkMode, candidates: ArrayList<*>, picked: MutableState<*>, zoomState: MutableState<*>,
        errorState: MutableState<*>, messageState: MutableState<*>, autoPick: MutableState<*>, hintState: MutableState<*>,
        targetId: Int, first: Boolean,
    ) {
        val candidate = candidates.filterIsInstance<LinkCandidate>().firstOrNull { it.id == targetId } ?: return
        (picked as MutableState<Any?>).value = ((picked.value as? Set<*>) ?: emptySet<Any?>()) + targetId
        LevelUtils.updateSelection(
            portal, game, mode, ArrayList<Any?>(candidates), selectedState as MutableState<Any?>,
            zoomState as MutableState<Any?>, errorState as MutableState<Any?>, messageState as MutableState<Any?>,
            hintState as MutableState<Any?>, candidate, first,
        )
    }

    /** Runs the link checks of the current anchor again. */
    @JvmStatic
    suspend fun refresh(game: GameViewModel) {
        val origin = game.linkAnchorState.value?.first ?: return
        StampLinkChecker.tryLinkCheck(game, origin, true)
    }

    /** Starts link mode from [portal], with [targetId] chosen when given. */
    @JvmStatic
    fun setLinkAnchor(game: GameViewModel, portal: Portal, targetId: Int?) {
        game.linkAnchorState.value = portal to targetId
        game.linkModeEnabled.value = true
        if (targetId != null) trackedIds.add(targetId)
    }

    @JvmStatic
    fun setStatusText(textState: MutableState<String?>, errorState: MutableState<String?>, text: String, isError: Boolean) {
        textState.value = text
        errorState.value = if (isError) text else null
    }

    /**
     * Sends `link` from [portal] to [targetId] (/v1/action, with [here] as the position when the
     * player's fix is missing). Null when the link was made; else the refusal.
     */
    @JvmStatic
    suspend fun sendLinkRequest(game: GameViewModel, portal: Portal, targetId: Int, here: LatLon?): LinkRefusal? {
        val body = JSONObject().put("type", "link").put("portal_id", portal.id).put("target_id", targetId)
        if (here != null) body.put("lat", here.lat).put("lon", here.lon)
        val r = try {
            game.sendAction(body)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            return LinkRefusal(false, GameViewModel.describeError(e), null)
        }
        if (!r.ok) {
            if (r.result == "link_exists") madeLinks.add(portal.id to targetId)
            return LinkRefusal(false, r.result, r.detail)
        }
        madeLinks.add(portal.id to targetId)
        StampLinkChecker.rowCache.remove(targetId)
        return null
    }

    /** Whether a link between [portal] and [targetId] is known: made here, or reported by a check. */
    @JvmStatic
    fun isLinkedWith(game: GameViewModel, portal: Portal, targetId: Int): Boolean =
        (portal.id to targetId) in madeLinks || (targetId to portal.id) in madeLinks ||
            StampLinkChecker.findCachedRow(targetId, portal)?.result == "link_exists"

    @JvmStatic
    fun isLinked(game: GameViewModel, portal: Portal, targetId: Int): Boolean = isLinkedWith(game, portal, targetId)

    /**
     * The target [targetId] is done (linked): drops it from the followed targets and clears the
     * selection, its text and [anchor] (the link mode's, which ends it); with [refresh] the anchor's link checks run again.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun unlinkPortal(
        game: GameViewModel, token: Long, scope: CoroutineScope,
        selectedId: MutableState<*>, highlightId: MutableState<*>, errorText: MutableState<*>, statusText: MutableState<*>,
        anchor: MutableState<*>, offset: MutableState<*>, mode: MutableState<*>, busy: MutableState<*>,
        targetId: Int, refresh: Boolean,
    ) {
        trackedIds.remove(targetId)
        val origin = game.linkAnchorState.value?.first
        for (s in listOf(selectedId, highlightId, errorText, statusText, anchor)) (s as MutableState<Any?>).value = null
        if (busy.value is Boolean) (busy as MutableState<Any?>).value = false
        if (refresh && origin != null) scope.launch { StampLinkChecker.tryLinkCheck(game, origin, true) }
    }
}
