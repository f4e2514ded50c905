package app.ui2

/**
 * Holds five optional timings in milliseconds; toString prints them under snake_case keys and
 * shows null for any field that is absent.
 */
data class GlyphTimingRules(
    val showMs: Double?,
    val countdownMs: Double?,
    val confirmMs: Double?,
    val netGraceMs: Double?,
    val cmdWindowMs: Double?
) {
    override fun toString(): String =
        "GlyphTimingRules(show_ms=" + showMs + ", countdown_ms=" + countdownMs + ", confirm_ms=" + confirmMs +
            ", net_grace_ms=" + netGraceMs + ", cmd_window_ms=" + cmdWindowMs + ")"
}
