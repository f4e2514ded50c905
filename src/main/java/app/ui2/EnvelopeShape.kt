package app.ui2

/**
 * Loudness over a synthesized event. SWELL rises to the middle and falls again; FLAT holds full
 * level with 5 ms edges. A null shape is a plucked attack with an exponential decay.
 */
enum class EnvelopeShape {
    SWELL,
    FLAT,
}
