package app.ui2

/** String joins the screens use. */
object UrlBuilder {
    /** The three parts one after another. */
    fun x(a: String?, b: String?, c: String?): String = a + b + c
}
