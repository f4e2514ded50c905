package app.ui2

/** An update release is being verified. */
data class VerifyingState(val rel: ApkRelease, val forced: Boolean) : UpdateState() {
    /**
     * Prints the release through its own toString.
     */
    override fun toString(): String = "Verifying(rel=$rel, forced=$forced)"
}
