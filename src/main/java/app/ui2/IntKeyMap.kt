package app.ui2

/** A map keyed by portal or spot ids. */
open class IntKeyMap<V> : HashMap<Int, V>()
