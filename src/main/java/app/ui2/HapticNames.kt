package app.ui2

import android.os.Handler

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

/** The main-thread handler the haptics timers run on. */
val Haptics.handler: Handler
    get() = timerHandler()

fun Haptics.isAllowed(kind: LabelKind): Boolean = allows(kind)
