package app.ui2

// The haptics types under the other names their callers use.

/** One step of a vibration script: TiltSegmentEnd is a pulse, TiltSegmentStart a held buzz. */
typealias Segment = Measure

typealias HapticStep = TiltSegmentEnd
typealias HapticPulse = TiltSegmentEnd

typealias HapticLevel = HapticsLevel

typealias HapticEffect = LabelKind
typealias HapticStrength = LabelKind
typealias HapticPriority = LabelKind
typealias MarkerKind = LabelKind
