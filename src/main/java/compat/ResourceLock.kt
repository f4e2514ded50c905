package compat

/** The monitor that resource lookups share; reading it is how callers touch it before a lookup. */
object ResourceLock {
    @JvmField
    val lock: Any = Any()
}
