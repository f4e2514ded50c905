package loading

/** The scope the game loading panel's content runs in: the panel is a column. */
typealias GameLoadingScope = androidx.compose.foundation.layout.ColumnScope
