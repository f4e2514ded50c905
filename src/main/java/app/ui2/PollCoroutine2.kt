package app.ui2

import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableLongState

class PollCoroutine2(
    private val request: LinkMoment,
    private val viewModel: GameViewModel,
    private val label: MutableLongState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The delay factor is computed once from the field count and plate, then handed unchanged
        // to every frame step.
        val peRouteMillis = computeDelayFactor(request.fields.size, request.plate)
        // Shared by every frame step.
        val frameState = kotlin.jvm.internal.Ref.LongRef()
        // One step per frame until a step reports that it is finished.
        do {
            val done = withFrameNanos(FrameProgressStep(frameState, peRouteMillis, label))
        } while (!done)
        // The banner is cleared only if its seq still matches this request, so a newer banner
        // stays visible.
        val banner = viewModel.bannerState2.value
        if (banner != null && banner.seq == request.seq) viewModel.bannerState2.value = null
    }
}
