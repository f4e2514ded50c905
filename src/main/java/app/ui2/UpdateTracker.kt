package app.ui2

/**
 * A source of updates that restarts itself after a failed request: while [active] and not
 * [stopped], a failure (see [FailureRetryListener]) runs [reset] and then [retry].
 */
abstract class UpdateTracker {
    @JvmField
    var active: Boolean = false

    @JvmField
    var stopped: Boolean = false

    /** Drops the failed request. */
    abstract fun reset()

    /** Asks for updates again. */
    abstract fun retry()
}
