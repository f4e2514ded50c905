package compose.vector

/** The icon vector that framed rows pass to Theme.icon. */
typealias ButtonModifier = androidx.compose.ui.graphics.vector.ImageVector
