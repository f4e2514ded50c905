package app.core

/** The coroutine scope under the name its callers import. */
typealias LocationScope = kotlinx.coroutines.CoroutineScope
