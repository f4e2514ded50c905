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
     * selection, its text and the drag; with [refresh] the anchor's link checks run again.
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
        for (s in listOf(selectedId, highlightId, errorText, anchor)) (s as MutableState<Any?>).value = null
        if (busy.value is Boolean) (busy as MutableState<Any?>).value = false
        val origin = game.linkAnchorState.value?.first ?: return
        if (refresh) scope.launch { StampLinkChecker.tryLinkCheck(game, origin, true) }
    }
}
