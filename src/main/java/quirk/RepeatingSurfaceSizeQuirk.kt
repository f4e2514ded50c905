package quirk

import android.util.Size
import camera.SizeComparator

/**
 * The device quirk that sets a smallest size for repeating surfaces. [quirk] is null on devices
 * without it.
 */
class RepeatingSurfaceSizeQuirk(@JvmField val quirk: Any? = null) {
    companion object {
        @JvmField
        val minimumSize = Size(320, 240)

        @JvmField
        val areaComparator: Comparator<Size> = SizeComparator(0)
    }
}
