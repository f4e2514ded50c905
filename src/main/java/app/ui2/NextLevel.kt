/*
 * Next-level requirements record; toString prints apHave and apNeed as ap_have and ap_need, and
 * the other fields under their own names.
 */
package app.ui2

import java.util.ArrayList

data class NextLevel(
    val level: Int,
    val ap: Int?,
    val apHave: Int?,
    val apNeed: Int?,
    val medals: ArrayList<MedalRequirement>?,
    val ready: Boolean?
) {
    override fun toString(): String {
        return "NextLevel(level=${this.level}, ap=${this.ap}, ap_have=${this.apHave}, ap_need=${this.apNeed}, medals=${this.medals}, ready=${this.ready})"
    }
}
