package app.ui2

/** One item [code] picked from a card request: the [box] it goes into (null: the backpack) and how many. */
data class CodeEntry(@JvmField val code: String, @JvmField val box: Int?, @JvmField val count: Int)
