package app.ui2

import android.location.Location
import kotlinx.coroutines.delay

private suspend fun sendLocation(viewModel: GameViewModel, loc: Location) {
    // Cancellation during this 700 ms wait means no location is sent.
    delay(700L)
    // Only latitude and longitude pass on; other Location fields are dropped.
    viewModel.clock.n(LatLon(loc.latitude, loc.longitude))
}
