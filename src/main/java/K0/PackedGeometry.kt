package K0

// Geometry values as the Java canvas blocks hold them: fields and calls on packed longs
// (x or width in the high 32 bits, y or height in the low 32 bits, as float bits).

private fun pack(x: Float, y: Float): Long =
    (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

/** A rectangle: [a_3] left, [b] top, [c] right, [d] bottom. */
class Rect(@JvmField val a_3: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float) {
    /** The top-left corner, packed. */
    fun f(): Long = pack(a_3, b)

    /** The size, packed. */
    fun e(): Long = pack(g(), d())

    /** The width. */
    fun g(): Float = c - a_3

    /** The height. */
    fun d(): Float = d - b

    /** The centre, packed. */
    fun c(): Long = pack((a_3 + c) / 2.0f, (b + d) / 2.0f)
}

/** A boxed offset: [a_3] is the packed value. */
class Offset(@JvmField val a_3: Long)
