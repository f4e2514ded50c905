package app.ui2

/** How a short hold counts: by its scaled level, as a full press, or as a partial one (0.6). */
enum class HoldKind { SCALED, FULL, PARTIAL }
