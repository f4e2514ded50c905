package app.ui2

/** Finished state with optional link and field counts. */
data class DoneState2(val links: Int?, val fields: Int?) : ResultState() {
    /**
     * A missing count prints as null.
     */
    override fun toString(): String = "Done(links=$links, fields=$fields)"
}
