package app.ui2

import androidx.compose.runtime.snapshots.SnapshotStateMap

/** A picked selection of items: code → count (the SnapshotStateMap a screen keeps it in). */
typealias SelectionMap = SnapshotStateMap<Any?, Any?>

/** The picked item codes, in pick order. */
val SelectionMap.source: Set<Any?> get() = keys
