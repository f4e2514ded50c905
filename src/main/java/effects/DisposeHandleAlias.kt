package effects

/** The dispose result the callback router hands back, under the name it uses. */
typealias DisposeHandle = DisposeAction
