package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Small controls of the placement lists, under the name those lists use; each is a call of the fuller one. */
object Controls {
    fun readFlag(state: MutableState<Boolean>): Boolean = app.ui2.readFlag(state)

    /** [Theme.levelBadge] with no faction, in the compiled call form; bit 2 of [defaults] drops [modifier]. */
    fun levelBadge(level: Int, size: Dp, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        Theme.levelBadge(level, null, size, if ((defaults and 4) != 0) Modifier else modifier ?: Modifier)
    }
}
