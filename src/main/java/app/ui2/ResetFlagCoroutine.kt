/*
 * Spends the item through useKrona, then clears flag once that call returns.
 */
package app.ui2

import androidx.compose.runtime.MutableState

suspend fun resetFlagCoroutine(g: GameViewModel, item: ItemSpec, flag: MutableState<Boolean>) {
    g.useKrona(item)
    flag.value = false
}
