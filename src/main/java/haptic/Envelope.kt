package haptic

/** A vibration's strength over time: (seconds, level) points. */
typealias Envelope = anim.Curve
