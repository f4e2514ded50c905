package x1

// Velocity parts of the Java scroll handlers, on velocities packed into a long (x high, y low).
object o_2 {
    /** The vertical part of the packed [velocity]. */
    @JvmStatic
    fun c(velocity: Long): Float = Float.fromBits(velocity.toInt())
}
