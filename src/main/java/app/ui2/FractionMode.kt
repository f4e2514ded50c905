package app.ui2

/** How much of the available height a panel takes; [ConstantFraction] is the fixed 0.72. */
abstract class FractionMode
