/*
 * Holds optional cooldown and burnout values. toString prints them under snake_case labels.
 */
package app.ui2

data class HackParams(
    val cooldownSeconds: Double?,
    val burnoutCount: Int?,
    val cooldownMs: Double?,
) {
    override fun toString(): String =
        "HackParams(cooldown_s=$cooldownSeconds, burnout_n=$burnoutCount, cooldown_ms=$cooldownMs)"
}
