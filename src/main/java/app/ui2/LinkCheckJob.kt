/*
 * Runs one link attempt for a candidate and routes the result into Compose state. run sends the
 * request at the candidate's coordinates and then clears the loading flag. A null result leads to
 * an isLinked check and, when linked, to unlinkPortal with refresh. Any returned error first bumps
 * the server state count. It then either shows an error status or goes on to unlinkPortal.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class LinkCheckJob(
    private val linkContext: GameViewModel,
    private val checker: Portal,
    private val request: LinkCandidate,
    private val loading: MutableState<Boolean>,
    private val token: Long,
    private val scope: CoroutineScope,
    private val selectedId: MutableState<Long?>,
    private val highlightId: MutableState<Long?>,
    private val errorText: MutableState<String?>,
    private val statusText: MutableState<String?>,
    private val anchor: MutableState<LinkSelection?>,
    private val offset: MutableState<Offset>,
    private val mode: MutableState<Int>,
    private val busy: MutableState<Boolean>,
    private val statusDetail: MutableState<String?>
) {
    suspend fun run() {
        val linkId = request.linkId
        val geo = GeoPoint(request.lat, request.lon)
        val err = Link.sendLinkRequest(linkContext, checker, linkId, geo)
        // Cleared before branching, so every path, early returns included, ends the loading state.
        loading.value = false
        if (err == null) {
            val linked = Link.isLinked(linkContext, checker, linkId)
            if (linked) {
                Link.unlinkPortal(
                    linkContext,
                    token,
                    scope,
                    selectedId,
                    highlightId,
                    errorText,
                    statusText,
                    anchor,
                    offset,
                    mode,
                    busy,
                    request.linkId,
                    refresh = true
                )
            }
            return
        }
        // Counts every non-null result, ok or not, before it is sorted.
        linkContext.serverState.setCount(linkContext.serverState.getCount() + 1)
        // An existing link is handled like a successful one
        if (!err.ok && err.code != "link_exists") {
            errorText.value = null
            val target = request
            val name = target.name
            val detail = describeRange(err)
            // The generic error text is used only when describeRange returns null.
            val message = detail ?: Messages.errorMessage()
            val text = "$name: $message"
            Link.setStatusText(statusText, statusDetail, text, isError = true)
            return
        }
        // Reached for an ok result or a link_exists error, and refresh is true only for the
        // latter.
        Link.unlinkPortal(
            linkContext,
            token,
            scope,
            selectedId,
            highlightId,
            errorText,
            statusText,
            anchor,
            offset,
            mode,
            busy,
            request.linkId,
            refresh = !err.ok
        )
    }
}
