/*
 * Passes the scope and an ActionHandler, built from the keyboard controller, 8 and the focus
 * manager, to Z.r1_2.d.
 */
package app.ui2

import app.ui.ActionHandler
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

suspend fun StateCollector3(scope: DensityScope, collect: SoftwareKeyboardController, post: FocusManager) {
    Z.r1_2.d(scope, null, null, ActionHandler(collect, 8, post))
}
