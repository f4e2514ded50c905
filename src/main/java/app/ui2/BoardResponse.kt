/*
 * Carries one board payload: a nonce string, five untyped lists, a required Profile2 and four
 * sections that may each be null.
 */
package app.ui2

data class BoardResponse(
    val nonce: String,
    val ap_all: List<Any>,
    val ap_week: List<Any>,
    val captures: List<Any>,
    val unique_portals: List<Any>,
    val faction_portals: List<Any>,
    val me: Profile2,
    val scores: Scores?,
    val mu_cycle: MuCycle?,
    val mu_all: MuBoard?,
    val cycle: CycleClock?
)
