/*
 * Holds the scores of both factions and an optional city_year value.
 */
package app.ui2

data class Scores(
    val res: FactionScore,
    val enl: FactionScore,
    val city_year: CityYear?,
)
