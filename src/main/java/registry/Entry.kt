package registry

/** An entry that a registry holds. */
class Entry(@JvmField val key: String)
