/*
 * Packs many single-argument callbacks into one class: the index fixed at construction selects
 * which branch invoke runs. Each branch casts the argument to its expected type and usually writes
 * it, trimmed or converted, into the shared state holder. Some branches also save a preference,
 * switch the glyph set, or call a function stored in the holder instead of writing it. An argument
 * of the wrong type fails with ClassCastException.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/** Setter lambdas for UI state, selected by [index]. */
class StateSetterFunction(
    private val index: Int,
    private val stateHolder: MutableState<Any?>
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (this.index) {
        0 -> {
            val name = arg as String
            // Runs of line breaks collapse to one space before truncating to 16, so "Ann\r\nLee"
            // becomes "Ann Lee".
            val ns = DialogBody.truncate(name.replace("[\\r\\n]+".toRegex(), " "), 16)
            stateHolder.value = ns
            Unit
        }
        1 -> {
            stateHolder.value = DialogBody.truncate(arg as String, 20)
            Unit
        }
        2 -> {
            val d = arg as String
            GlyphManager.selectGlyphSet(d)
            // After the glyph set changes, the DICT tab is removed through the holder rather than
            // writing it directly.
            DisplaySettingsSection.removeFromState(stateHolder, SettingsTab.DICT)
            Unit
        }
        3 -> {
            // true maps to STARTING, false to DENIED.
            stateHolder.value = if (arg as Boolean) PermissionState.STARTING else PermissionState.DENIED
            Unit
        }
        4 -> {
            stateHolder.value = arg as Boolean
            val enabled = arg as Boolean
            // The state updates first, then the flag is saved under comm_district with apply,
            // which writes asynchronously.
            AppContext.getPrefs().edit().putBoolean("comm_district", enabled).apply()
            Unit
        }
        5 -> {
            stateHolder.value = arg as Boolean
            val enabled = arg as Boolean
            // Same pattern as branch 4, under the feed_own_side key.
            AppContext.getPrefs().edit().putBoolean("feed_own_side", enabled).apply()
            Unit
        }
        6 -> {
            arg as DisposableEffectScope
            // Returns the disposable built on the holder instead of Unit; the scope is only cast.
            DisposeEffects(1, stateHolder)
        }
        7 -> {
            stateHolder.value = arg as String
            Unit
        }
        8 -> {
            val addDraft = arg as String
            stateHolder.saveFeedback(addDraft)
            Unit
        }
        9 -> {
            // Measures with a zero argument and wraps the result as a FloatPair; branches 17, 20
            // and 22 do the same.
            val noStats = (arg as ConstraintScope).applyCalculation(0L)
            stateHolder.value = FloatPair(noStats)
            Unit
        }
        10 -> {
            val label = arg as String
            (stateHolder.value as (String) -> Unit).invoke(label)
            Unit
        }
        11 -> {
            stateHolder.value = arg as String
            Unit
        }
        12 -> {
            stateHolder.value = arg as Boolean
            Unit
        }
        13 -> {
            (stateHolder.value as (() -> Unit)?)?.invoke()
            Unit
        }
        14 -> {
            stateHolder.value = arg as FloatPair
            Unit
        }
        15 -> {
            stateHolder.value = arg as FloatPair
            Unit
        }
        16 -> {
            val packed = (arg as PackedIntSize).packedValue
            // The high 32 bits give the first value and the low 32 bits the second, so
            // 0x0000006400000032 unpacks to 100 and 50 before repacking.
            stateHolder.value = SizeMeasure(packSize((packed shr 32).toInt(), (packed and 0xffffffffL).toInt()))
            Unit
        }
        17 -> {
            val noLabel = (arg as ConstraintScope).applyCalculation(0L)
            stateHolder.value = FloatPair(noLabel)
            Unit
        }
        18 -> {
            // Keeps only the low 32 bits as a Float, so 0x0000006400000032 gives 50f; branch 19
            // stores the same bits as an Int.
            stateHolder.value = ((arg as PackedIntSize).packedValue and 0xffffffffL).toInt().toFloat()
            Unit
        }
        19 -> {
            stateHolder.value = ((arg as PackedIntSize).packedValue and 0xffffffffL).toInt()
            Unit
        }
        20 -> {
            val noStats = (arg as ConstraintScope).applyCalculation(0L)
            stateHolder.value = FloatPair(noStats)
            Unit
        }
        21 -> {
            stateHolder.value = arg as String
            Unit
        }
        22 -> {
            val noLabel = (arg as ConstraintScope).applyCalculation(0L)
            stateHolder.value = FloatPair(noLabel)
            Unit
        }
        23 -> {
            val item = arg as PortalPhoto
            Haptics.playAmbientPulse()
            // After the haptic pulse, an empty photo clears the selection to null; otherwise its
            // id is stored.
            stateHolder.value = if (item.isEmpty()) null else item.id
            Unit
        }
        24 -> {
            stateHolder.value = arg as Boolean
            Unit
        }
        25 -> {
            stateHolder.value = arg as Boolean
            Unit
        }
        26 -> {
            stateHolder.value = arg as Bitmap
            Unit
        }
        27 -> {
            // Truncation limits vary by branch: 300 here, 60 in branch 28, and 80 for every other
            // index, negatives included.
            stateHolder.value = DialogBody.truncate(arg as String, 300)
            Unit
        }
        28 -> {
            stateHolder.value = DialogBody.truncate(arg as String, 60)
            Unit
        }
        else -> {
            stateHolder.value = DialogBody.truncate(arg as String, 80)
            Unit
        }
    }
}
