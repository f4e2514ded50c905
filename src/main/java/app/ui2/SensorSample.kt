package app.ui2

/** A sample placed on the screen at [anchor] (null while it has no place); see [DistanceComparator2]. */
class SensorSample(@JvmField val anchor: K0.Offset?)
