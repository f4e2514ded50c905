/*
 * Holds a from-to integer pair with a title, compared by value.
 */
package app.ui2

data class InsertSeries(
        @JvmField val from: Int,
        @JvmField val to: Int,
        @JvmField val title: String
)
