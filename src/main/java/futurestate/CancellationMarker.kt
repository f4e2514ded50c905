package futurestate

/** The state a future holds once it was cancelled. */
class CancellationMarker
