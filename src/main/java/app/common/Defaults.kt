package app.common

/** Fixed values the item groups share. */
object Defaults {
    /** The "other" group lists no code prefixes: it takes what no other group does. */
    @JvmField
    val defaultPrefixes: List<String> = emptyList()
}
