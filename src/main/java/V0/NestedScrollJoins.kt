package V0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * A [NestedScrollConnection] as the Java scroll handlers implement it: offsets and velocities are
 * packed longs (x high, y low) and the source is 1 for user input (a drag) and 2 for a side
 * effect (a fling). [p] is onPreScroll, [k0] onPostScroll and [c0] onPreFling (it gives the
 * consumed velocity, boxed); a handler overrides the ones it needs, the others consume nothing.
 */
interface a_2 : NestedScrollConnection {
    fun p(available: Long, source: Int): Long = 0L

    fun k0(consumed: Long, available: Long, source: Int): Long = 0L

    suspend fun c0(available: Long): Any? = Velocity.Zero

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        unpack(p(pack(available.x, available.y), code(source)))

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        unpack(k0(pack(consumed.x, consumed.y), pack(available.x, available.y), code(source)))

    override suspend fun onPreFling(available: Velocity): Velocity =
        c0(pack(available.x, available.y)) as Velocity

    private fun code(source: NestedScrollSource): Int = if (source == NestedScrollSource.UserInput) 1 else 2

    private fun pack(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

    private fun unpack(packed: Long): Offset =
        Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))
}
