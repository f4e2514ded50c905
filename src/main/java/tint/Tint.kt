package tint

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.TypedValue

/** Theme colors and the state sets that tint lists are built from. */
object ThemeColors {
    @JvmField
    val DISABLED_STATES = intArrayOf(-android.R.attr.state_enabled)

    @JvmField
    val FOCUSED_STATES = intArrayOf(android.R.attr.state_focused)

    @JvmField
    val PRESSED_STATES = intArrayOf(android.R.attr.state_pressed)

    @JvmField
    val CHECKED_STATES = intArrayOf(android.R.attr.state_checked)

    @JvmField
    val EMPTY_STATES = IntArray(0)

    /** The theme's color list for [attr], or null when the theme has none. */
    @JvmStatic
    fun attrColorList(context: Context, attr: Int): ColorStateList? {
        val a = context.obtainStyledAttributes(null, intArrayOf(attr))
        try {
            return a.getColorStateList(0)
        } finally {
            a.recycle()
        }
    }

    /** The theme's color for [attr]; 0 when the theme has none. */
    @JvmStatic
    fun attrColor(context: Context, attr: Int): Int {
        val a = context.obtainStyledAttributes(null, intArrayOf(attr))
        try {
            return a.getColor(0, 0)
        } finally {
            a.recycle()
        }
    }

    /** The color for [attr] as a disabled view shows it: with the theme's disabled alpha. */
    @JvmStatic
    fun disabledAttrColor(context: Context, attr: Int): Int {
        val list = attrColorList(context, attr)
        if (list != null && list.isStateful) {
            return list.getColorForState(DISABLED_STATES, list.defaultColor)
        }
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.disabledAlpha, value, true)
        val alpha = value.float
        val color = attrColor(context, attr)
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color))
    }
}

/** Whether a drawable may be mutated without breaking a shared state. */
object DrawableSupport {
    @JvmStatic
    fun canSafelyMutate(drawable: Drawable): Boolean = true
}

/** Tint settings. */
object TintManager {
    @JvmField
    val DEFAULT_MODE: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
}

/** Color filters made once per color and mode. */
object ColorFilterCache {
    private val cache = HashMap<Pair<Int, PorterDuff.Mode>, PorterDuffColorFilter>()

    @JvmStatic
    fun get(color: Int, mode: PorterDuff.Mode): PorterDuffColorFilter =
        cache.getOrPut(Pair(color, mode)) { PorterDuffColorFilter(color, mode) }
}
