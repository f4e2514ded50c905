// The app's compiled Compose code calls the layout policies in their compiled form (composer and
// changed flags last); these overloads hand those calls on to the library's own functions.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

fun rowMeasurePolicy(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
    LayoutPolicyCalls.row(horizontalArrangement, verticalAlignment, composer, changed)

fun columnMeasurePolicy(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
    LayoutPolicyCalls.column(verticalArrangement, horizontalAlignment, composer, changed)
