package app.ui2

import app.ui.ActionHandler

suspend fun StateCollector3(scope: DensityScope, collect: d1.P0_2, post: J0.h_2) {
    // Collect and post are wrapped in an ActionHandler before being passed on with scope.
    Z.r1_2.d(scope, null, null, ActionHandler(collect, 8, post))
}
