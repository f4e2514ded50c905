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
}
