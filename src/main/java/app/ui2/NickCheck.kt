/*
 * Holds one nickname check: nonce, nick, optional reason and pass flag.
 */
package app.ui2

data class NickCheck(val nonce: String, val nick: String, val reason: String?, val ok: Boolean) {
    /**
     * Folds nonce, nick and ok by 31, then adds reason's hash, or 0 when reason is null.
     */
    override fun hashCode(): Int {
        val result = ((nonce.hashCode() * 31 + nick.hashCode()) * 31 + ok.hashCode()) * 31
        return result + (reason?.hashCode() ?: 0)
    }

    override fun toString(): String = "NickCheck(nonce=$nonce, nick=$nick, ok=$ok, reason=$reason)"

    companion object {
        @JvmField
        val DEFAULT = IntegrityHelper()
    }
}
