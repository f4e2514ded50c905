package app.ui2

data class WaitState(
    val loginID: String,
    val url: String,
    val tgURL: String?,
    val until: Long,
    val switching: Boolean,
) {
    /**
     * Prints under the name Wait, not WaitState, listing all five fields.
     */
    override fun toString(): String =
        "Wait(loginID=$loginID, url=$url, tgURL=$tgURL, until=$until, switching=$switching)"

    /** The deadline on the elapsedRealtime clock, and the login the poll names. */
    val deadline: Long get() = until
    val session: String get() = loginID

    companion object {
        operator fun invoke(loginId: String, baseUrl: String, appUrl: String?, deadlineMs: Long, chain: Boolean) =
            WaitState(loginID = loginId, url = baseUrl, tgURL = appUrl, until = deadlineMs, switching = chain)
    }
}
