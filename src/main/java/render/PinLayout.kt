package render

/**
 * How the link screen draws a portal pin: the dot's [radius] and the width of the ring around a
 * linkable one, in px.
 */
class PinLayout(val radius: Float, val ringWidth: Float)
