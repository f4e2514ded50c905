@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package F0

/** The autofill node whose second field (its bounding box) a positioned callback sets. */
typealias g_2 = androidx.compose.ui.autofill.AutofillNode
