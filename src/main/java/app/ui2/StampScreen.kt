package app.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.runtime.Composer

/**
 * The composable bodies that the Java holders (ComposeKeys, ComposeKeys2, ColorTokens,
 * DefaultValue, MotionSpecs, ThemeDefaults, ThemeHolder) wrap in a ComposableLambdaImpl, one
 * instance per body; [index] selects the body.
 *
 * Only SCREEN_20 is shown by code in this tree (the content of the "Sort" button of the sort
 * section); the callers of the other holders are not part of it, so their bodies draw nothing.
 */
class StampScreen private constructor(val index: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (index) {
            // The sort button's icon.
            20 -> Theme.icon(Icons.AutoMirrored.Filled.Sort, ThemeColors.currentTheme().text, 20, null, null, composer, 0, 24)
            else -> Unit
        }
    }

    companion object {
        @JvmField val SCREEN_0 = StampScreen(0)
        @JvmField val SCREEN_1 = StampScreen(1)
        @JvmField val SCREEN_2 = StampScreen(2)
        @JvmField val SCREEN_3 = StampScreen(3)
        @JvmField val SCREEN_4 = StampScreen(4)
        @JvmField val SCREEN_5 = StampScreen(5)
        @JvmField val SCREEN_6 = StampScreen(6)
        @JvmField val SCREEN_7 = StampScreen(7)
        @JvmField val SCREEN_8 = StampScreen(8)
        @JvmField val SCREEN_9 = StampScreen(9)
        @JvmField val SCREEN_10 = StampScreen(10)
        @JvmField val SCREEN_11 = StampScreen(11)
        @JvmField val SCREEN_12 = StampScreen(12)
        @JvmField val SCREEN_13 = StampScreen(13)
        @JvmField val SCREEN_14 = StampScreen(14)
        @JvmField val SCREEN_15 = StampScreen(15)
        @JvmField val SCREEN_16 = StampScreen(16)
        @JvmField val SCREEN_17 = StampScreen(17)
        @JvmField val SCREEN_18 = StampScreen(18)
        @JvmField val SCREEN_19 = StampScreen(19)
        @JvmField val SCREEN_20 = StampScreen(20)
        @JvmField val SCREEN_21 = StampScreen(21)
        @JvmField val SCREEN_22 = StampScreen(22)
        @JvmField val SCREEN_23 = StampScreen(23)
        @JvmField val SCREEN_24 = StampScreen(24)
        @JvmField val SCREEN_25 = StampScreen(25)
        @JvmField val SCREEN_26 = StampScreen(26)
        @JvmField val SCREEN_27 = StampScreen(27)
        @JvmField val SCREEN_28 = StampScreen(28)
        @JvmField val SCREEN_29 = StampScreen(29)
    }
}
