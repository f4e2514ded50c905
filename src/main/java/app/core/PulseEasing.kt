package app.core

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing

/** The renamed easing of the pulse animations: fast out, slow in; [kind] only tells the call sites apart. */
class G_2(private val kind: Int) : Easing {
    override fun transform(fraction: Float): Float = FastOutSlowInEasing.transform(fraction)
}
