package a1

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable

// Renamed layout names as MultiLambda (kind 3, the fan menu placement) uses them.

/** The scope a layout places its children in. */
typealias P_2 = Placeable.PlacementScope

/** The scope a layout measures in (its density reads as b()). */
typealias H_2 = MeasureScope

/** A measured child. */
typealias Q_2 = Placeable
