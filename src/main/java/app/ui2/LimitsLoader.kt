package app.ui2

import java.util.concurrent.CancellationException

/**
 * Loads the nearby spots around [location] and then the submit limits. With [refresh] set,
 * a pinned session that is not submitting and has no session id is released when the limits
 * give a message, and that message is shown.
 */
private class LimitsLoader(
    private val state: PinController,
    private val refresh: Boolean,
    // the position the nearby spots are fetched around
    private val location: LatLon?
) { suspend operator fun invoke() {
                    try {
                        val spots = state.viewModel.retryOnScreenCall(
                            NearbyPortalRequest(location), false
                        )
                        state.nearbySpots.value = PortalParser.parseRegion(spots)

                        // The limits are fetched only after the spots succeed; a failed spots call
                        // leaves the queue unchanged.
                        SubmitQueue.set(
                            SubmitRulesParser.parse(
                                JsonUtils.optJsonObjectOrNull("limits", state.viewModel.retryOnScreenCall(RefreshDataCoroutine(), false))
                            )
                        )
                        // Only a refresh may release the session, and only when a pin is set,
                        // nothing is submitting and no session id exists yet.
                        if (refresh && state.pinPoint.value != null && !state.submitting.value && state.sessionId.value == null) {
                            SubmitQueue.limitMessage()?.let { message ->
                                state.releaseSession()
                                Haptics.playError()
                                state.errorMessage.value = message
                            }
                        }
                    } catch (error: CancellationException) {
                        // CancellationException is an Exception, so without this rethrow the catch
                        // below would swallow cancellation and report it as a failure.
                        throw error
                    } catch (error: Exception) {
                        AppLog.report("subs: ", GameViewModel.describeError(error), state.viewModel)
                        state.loading.value = false
                    }
                } }

/** Fetches the spots and submit limits around location for the pin controller (see LimitsLoader). */
internal suspend fun PinController.refreshLimits(refresh: Boolean, location: LatLon?) = LimitsLoader(this, refresh, location)()
