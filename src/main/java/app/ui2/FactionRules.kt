/*
 * Groups six nullable integer faction settings as one value-compared data class.
 */
package app.ui2

data class FactionRules(
    val freeDays: Int?,
    val freeMaxLevel: Int?,
    val changeDays: Int?,
    val minAccountDays: Int?,
    val waitH: Int?,
    val councilBlockDays: Int?
)
