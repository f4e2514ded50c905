package delegates

import app.ui2.MapController
import app.ui2.MapGestureTask

/** The controller's gesture callback: its deferred task of that kind (17 updates the player layer). */
fun GestureCallback(kind: Int, controller: MapController): MapGestureTask = MapGestureTask(controller, kind)
