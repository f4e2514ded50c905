/*
 * Passes this pointer input scope and a FlagsHandler wrapping the flags to q3.a_2.i.
 */
package app.ui2

import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.flowActionCollectJob(flags: BooleanArray) {
    q3.a_2.i(this, FlagsHandler(flags))
}
