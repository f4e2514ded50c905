package w1

/** The renamed TextDecoration. */
typealias h_2 = androidx.compose.ui.text.style.TextDecoration
