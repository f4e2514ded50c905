package B

import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.Quirk
import androidx.camera.core.impl.Quirks

/** A camera quirk set as the renamed camera code holds it; [c] tells whether a quirk is in it. */
class u0_2(private val quirks: Quirks) {
    fun c(quirk: Class<out Quirk>): Boolean = quirks.contains(quirk)
}

/** A deferrable surface as the renamed camera code holds it; [a] closes it. */
class S_2(private val surface: DeferrableSurface) {
    fun a() = surface.close()
}
