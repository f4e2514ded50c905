package app.ui2

import org.json.JSONObject

/** How one send of a spot submission ended. */
sealed class SubmitOutcome

/** The server took the submission; [subId] is its id there when the answer named one. */
class SubmitSent(val subId: Int?) : SubmitOutcome()

/** Nothing final happened (network, server trouble): the draft waits for the next send. */
object SubmitRetry : SubmitOutcome()

/** The server refused the submission with the error [code]; [body] is its answer. */
class SubmitRejected(val code: String, val body: JSONObject) : SubmitOutcome()

/** How one send of a queued spot photo ended (PhotoQueue names it `Result`). */
sealed class PhotoOutcome {
    /** The photo reached the spot: [result] is "applied", "pending" or another server state. */
    class NamedPayload(val result: String?, val photo: PortalPhoto?) : PhotoOutcome()

    /** Try again later. */
    object Retry : PhotoOutcome()

    /** The server refused the photo; [text] says why. */
    class TextNode(val text: String) : PhotoOutcome()
}

/** An error the server named in its answer: [error] is its code, [body] the whole answer. */
class ServerError(val kind: Int, val error: String, val body: JSONObject?, val retry: Boolean) {
    val code: String get() = error

    /** A field of the answer. */
    fun opt(key: String): Any? = body?.opt(key)
}

/** Another name for [ServerError]. */
typealias ErrorReply = ServerError

/** The status of the answer (the name the submit queue uses). */
val HttpException.code: Int get() = statusCode
