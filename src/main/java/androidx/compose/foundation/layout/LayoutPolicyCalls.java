/*
 * Hands the row and column policy calls of the Kotlin rowMeasurePolicy and columnMeasurePolicy
 * overloads to the library's compiled RowKt and ColumnKt functions, passing every argument
 * unchanged.
 */
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

// Java sees the library's composable policy functions in their compiled form.
final class LayoutPolicyCalls {
    static MeasurePolicy row(Arrangement.Horizontal horizontal, Alignment.Vertical vertical, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(horizontal, vertical, composer, changed);
    }

    /**
     * Takes the axes in the opposite order to row: vertical arrangement first, then horizontal
     * alignment.
     */
    static MeasurePolicy column(Arrangement.Vertical vertical, Alignment.Horizontal horizontal, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(vertical, horizontal, composer, changed);
    }
}
