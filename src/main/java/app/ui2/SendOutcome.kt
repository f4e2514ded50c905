package app.ui2

/** What sending a feedback draft gave: sent with the server's id, queued for later, or refused ([FeedbackRefused]). */
abstract class SendOutcome {
    open class Sent(val sentId: Int) : SendOutcome()

    /** No network: the draft stays in [FeedbackQueue] to be sent later. */
    object Queued : SendOutcome()
}

/** Another name the refusal uses for [SendOutcome]. */
typealias Outcome = SendOutcome
