/*
 * Holds nullable ready time, remaining count and burnout end values, printed as MeHack.
 */
package app.ui2

data class HackStatus(
    val readyAt: Double?,
    val leftN: Int?,
    val burnoutUntil: Double?) {

    override fun toString(): String =
        "MeHack(readyAt=$readyAt, leftN=$leftN, burnoutUntil=$burnoutUntil)"
}
