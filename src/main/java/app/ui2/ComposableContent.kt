/*
 * Nine Compose UI bodies and one modifier builder share a single three-argument function class,
 * and the index given at construction picks which one runs. Callers pass the branch's input, the
 * Composer and a changed-bit int. Branches 0 to 8 return Unit after checking whether they may
 * skip. Branches 1 to 8 emit icons, text, a spacer or a bordered box through Theme, ActionHelper
 * and emptyState. Any other index builds a Modifier whose onPlaced and onSizeChanged callbacks
 * share a remembered state and a coroutine scope created once per composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Backpack
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.createCompositionCoroutineScope
import kotlin.coroutines.EmptyCoroutineContext

/** Composable lambdas merged into one class; [index] selects which body runs. */
class ComposableContent(val index: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Each branch casts first, second and third to the types it expects, so passing another type
     * for the chosen index throws ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // mod stays the bare Modifier companion; branches 5, 7 and 8 build their modifiers from
        // it.
        var mod = Modifier
        val unitResult = kotlin.Unit
        val content: @Composable () -> Any? = @Composable fun(): Any? {
        when (index) {
            0 -> {
                val account = first as Account
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
                return unitResult
            }
            1 -> {
                val showRefresh = first as Boolean
                val composer = second as Composer
                val changed = (third as Number).toInt()
                // Bits 0x6 of changed say whether the caller already knows if showRefresh changed.
                // When both are clear, the composer is asked and 4 (changed) or 2 (same) is merged
                // in. For example, changed 16 with an unchanged value gives 18, and 18 and 0x13 is
                // 18, so a skipping composer jumps to the group end. Changed 0 with the same value
                // gives 2, so the body still runs.
                val flags = if ((changed and 6) != 0) changed else (changed or (if (composer.changed(showRefresh)) 4 else 2))
                if ((flags and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (showRefresh) {
                        // Each side opens its own replace group with a distinct key, so switching
                        // between spinner and icon replaces that group's content. The single
                        // endReplaceGroup after the if closes whichever group was opened.
                        composer.startReplaceGroup(-2068485161)
                        val accent = ThemeColors.currentTheme().accent
                        // While showRefresh is true, the loading indicator is drawn in the theme
                        // accent colour.
                        ActionHelper.drawLoading(null, null, null, accent, composer, 0, 7)
                    } else {
                        composer.startReplaceGroup(-2068483865)
                        // Otherwise a size-14 refresh icon is drawn in the theme's iconTint.
                        Theme.icon(Icons.Filled.Refresh, ThemeColors.currentTheme().iconTint, 14, null, null, composer, 0x180, 24)
                    }
                    composer.endReplaceGroup()
                }
                return unitResult
            }
            2 -> {
                val scope = first as BoxScope
                val composer = second as Composer
                val changed = (third as Number).toInt()
                val flags = if ((changed and 6) != 0) changed else (changed or (if (composer.changed(scope)) 4 else 2))
                // This uses the same skip test as branch 1, but asks the composer whether the
                // BoxScope instance changed.
                if ((flags and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fillWidth = scope.d()
                    val widthDp = fillWidth.dp
                    val maxHeight = scope.c()
                    val desiredHeightExpl = maxHeight * 3.0f / 4.0f
                    val desiredHeight = desiredHeightExpl.dp
                    // The smaller of widthDp and desiredHeight wins. With fillWidth 300 and
                    // maxHeight 320, desiredHeight is 240.dp, and since 300.dp is larger,
                    // finalWidth becomes 240.dp.
                    val finalWidth = if (widthDp.compareTo(desiredHeight) > 0) desiredHeight else widthDp
                    // The box is centred within the enclosing box through the shared
                    // BoxScopeInstance.
                    val boxMod = with(BoxScopeInstance) { Modifier.align(Alignment.Center) }
                    val sized = boxMod.size(finalWidth.M.dp)
                    // Only an outline is drawn: 1.5 dp of white at 80 percent alpha with square
                    // corners, around a Box that has no content.
                    val border = sized.border(1.5.dp, Color.White.copy(alpha = 0.8f), RectangleShape)
                    Box(border)
                }
                return unitResult
            }
            3 -> {
                val showRefresh = first as Boolean
                val composer = second as Composer
                val changed = (third as Number).toInt()
                // This is the same skip test as branch 1, keyed on this branch's showRefresh.
                val flags = if ((changed and 0x6) != 0) changed else (changed or (if (composer.changed(showRefresh)) 4 else 2))
                if ((flags and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (showRefresh) {
                        composer.startReplaceGroup(-1615554501)
                        // Unlike branch 1, the spinner gets no colour argument, and the idle icon
                        // below uses accent instead of iconTint.
                        ActionHelper.drawLoading(null, null, null, null, composer, 0, 15)
                    } else {
                        composer.startReplaceGroup(-1615553887)
                        // The library builds the icon only on first use and then keeps it, so
                        // later calls skip rebuilding the path.
                        val refreshIcon = Icons.Filled.Refresh
                        val icon = refreshIcon
                        Theme.icon(icon, ThemeColors.currentTheme().accent, 14, null, null, composer, 0x180, 24)
                    }
                    composer.endReplaceGroup()
                }
                return unitResult
            }
            4 -> {
                val scope = first as LazyGridItemScope
                val composer = second as Composer
                val changed = (third as Number).toInt()
                // The scope is never read, so no composer.changed call is made. Only the caller's
                // bits decide: the body is skipped when bit 16 is set, bit 0 is clear and the
                // composer is skipping.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both language versions go to localize, which supplies the string shown at
                    // size 12 in textSecondary.
                    val message = app.ui2.Strings.localize("Вкладыши выпадают при хаке и глиф-хаке, места в ранце не занимают и не пропадают. Пустая ячейка — вкладыш, которого у тебя ещё нет.", "Inserts drop from hacks and glyph hacks. They take no room in your backpack and never disappear. An empty slot is an insert you don't have yet.")
                    Theme.styledText(message, 12, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0.0f, false, composer, 0x30, 0x1f8)
                }
                return unitResult
            }
            5 -> {
                val scope = first as LazyItemScope
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val message = app.ui2.Strings.localize("Точек рядом не видно — подойди ближе к месту маршрута.", "No spots in sight. Get closer to where the route goes.")
                    // Because mod is the bare Modifier, padded carries only the 12 dp vertical
                    // padding.
                    val padded = mod.padding(vertical = 12.dp)
                    Theme.styledText(message, 11, ThemeColors.currentTheme().textSecondary, false, padded, 0, null, 0.0f, false, composer, 0x6030, 0x1e8)
                }
                return unitResult
            }
            6 -> {
                val showRefresh = first as Boolean
                val composer = second as Composer
                val changed = (third as Number).toInt()
                val flags = if ((changed and 0x6) != 0) changed else (changed or (if (composer.changed(showRefresh)) 4 else 2))
                if ((flags and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (showRefresh) {
                        composer.startReplaceGroup(-2091289836)
                        ActionHelper.drawLoading(null, null, null, null, composer, 0, 15)
                    } else {
                        composer.startReplaceGroup(-2091289222)
                        // Built once and kept by the library; later calls reuse the stored icon.
                        val icon = Icons.Filled.MoreHoriz
                        val moreIcon = icon
                        // When idle, this branch shows a size-22 more icon in textSecondary rather
                        // than a refresh icon.
                        Theme.icon(moreIcon, ThemeColors.currentTheme().textSecondary, 22, null, null, composer, 0x180, 24)
                    }
                    composer.endReplaceGroup()
                }
                return unitResult
            }
            7 -> {
                val scope = first as LazyItemScope
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val message = app.ui2.Strings.localize("Ранец пуст. Хакай точки: в ранец падают лампы, удары и марки.", "Your backpack is empty. Hack spots to get lamps, strikes and stamps.")
                    val modWithPad = mod.padding(horizontal = 16.dp)
                    // Built by the library on first use and then stored, so the path is not
                    // rebuilt on every call.
                    val bagIcon = Icons.Outlined.Backpack
                    // The localized message, the horizontally padded modifier and the backpack
                    // icon are handed together to emptyState.
                    emptyState(message, modWithPad, bagIcon, composer, 0x30, 0)
                }
                return unitResult
            }
            8 -> {
                val scope = first as LazyItemScope
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A fixed 24 dp gap is added as its own list item.
                    Spacer(mod.height(24.dp))
                }
                return unitResult
            }
            else -> {
                // Index 9 and any other unlisted index land here. Instead of Unit, this branch
                // returns a Modifier built on modArg.
                val modArg = first as Modifier
                val composer = second as Composer
                val i = (third as Number).toInt()
                // Every startReplaceGroup below is matched by an endReplaceGroup in the same
                // order. The outer group opened here closes just before the return, so an early
                // return in between would leave the composer's groups unbalanced.
                composer.startReplaceGroup(-764820785)
                var slot: Any? = composer.rememberedValue()
                val empty = Composer.Empty
                // An identity match with Composer.Empty is what triggers creating a fresh node here.
                if (slot === empty) {
                    // The coroutine scope is created once and stored inside a
                    // CompositionScopedCoroutineScopeCanceller, so recompositions reuse the same
                    // coroutineScope.
                    val scopeContext = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
                    val node = CompositionScopedCoroutineScopeCanceller(scopeContext).also { composer.updateRememberedValue(it) }
                    slot = node
                }
                val bound = (slot as CompositionScopedCoroutineScopeCanceller).coroutineScope
                composer.startReplaceGroup(1986982393)
                slot = composer.rememberedValue()
                val policy = structuralEqualityPolicy<Any?>()
                // sizeState and intSize both start as null and share the policy from structuralEqualityPolicy().
                // Each is created only on the empty marker and then passed to h0.
                if (slot === empty) {
                    slot = mutableStateOf(null, policy)
                    composer.updateRememberedValue(slot)
                }
                val sizeState = slot as MutableState<Any?>
                // A single call closes the sizeState group, opens the intSize group and reads its
                // slot, so each state is kept under its own key.
                slot = composer.run { endReplaceGroup(); startReplaceGroup(1986984376); rememberedValue() }
                if (slot === empty) {
                    slot = mutableStateOf(null, policy)
                    composer.updateRememberedValue(slot)
                }
                val intSize = slot as MutableState<Any?>
                slot = composer.run { endReplaceGroup(); startReplaceGroup(1986987382); rememberedValue() }
                if (slot === empty) {
                    // PlacementRecorder receives only sizeState and is remembered without keys, so
                    // the same callback object is passed to onPlaced on every recomposition.
                    slot = PlacementRecorder(sizeState)
                    composer.updateRememberedValue(slot)
                }
                val onPlaced = slot as Function1<Any?, Unit>
                composer.endReplaceGroup()
                val modWithPlaced = modArg.onPlaced(onPlaced)
                composer.startReplaceGroup(1986989538)
                // The size callback captures bound, so it is rebuilt whenever changedInstance
                // reports a different scope object, as well as on first composition. The two
                // states it also captures are remembered and remain the same objects.
                val dependenciesChanged = composer.changedInstance(bound)
                slot = composer.rememberedValue()
                if (dependenciesChanged || slot === empty) {
                    slot = ScopedStateLambda(intSize, bound, sizeState, 8)
                    composer.updateRememberedValue(slot)
                }
                val onSize = slot as Function1<Any?, Unit>
                composer.endReplaceGroup()
                // The resulting chain is modArg, then onPlaced, then onSizeChanged, and both
                // callbacks receive the same sizeState.
                val result = modWithPlaced.onSizeChanged(onSize)
                composer.endReplaceGroup()
                return result
            }
        }
        }
        // The selected branch runs inside the composable lambda, and its value, Unit or the built
        // Modifier, is what invoke returns.
        @Suppress("UNCHECKED_CAST")
        return (content as (Composer, Int) -> Any?)(second as Composer, 0)
    }

    /**
     * There is one shared instance per index. LAMBDA_9 and INSTANCE are separate objects that both
     * run the modifier branch.
     */
    companion object {
        @JvmField
        val LAMBDA_0 = ComposableContent(0)
        @JvmField
        val LAMBDA_1 = ComposableContent(1)
        @JvmField
        val LAMBDA_2 = ComposableContent(2)
        @JvmField
        val LAMBDA_3 = ComposableContent(3)
        @JvmField
        val LAMBDA_4 = ComposableContent(4)
        @JvmField
        val LAMBDA_5 = ComposableContent(5)
        @JvmField
        val LAMBDA_6 = ComposableContent(6)
        @JvmField
        val LAMBDA_7 = ComposableContent(7)
        @JvmField
        val LAMBDA_8 = ComposableContent(8)
        @JvmField
        val LAMBDA_9 = ComposableContent(9)
        /** The default-style entry SceneHolder wraps (the modifier branch). */
        @JvmField
        val INSTANCE = ComposableContent(9)
    }
}
