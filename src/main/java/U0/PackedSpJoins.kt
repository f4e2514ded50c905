package U0

/** The renamed helper that packs a TextUnit of sp. */
object c_2 {
    /** The packed bits of [value] sp (unit 1 in the high word, the float bits in the low), as a TextUnit keeps them. */
    @JvmStatic
    fun w(value: Int): Long = 0x100000000L or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
}
