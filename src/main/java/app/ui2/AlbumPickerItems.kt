/*
 * Renders one section of the album picker inside a lazy list item, choosing it by kind: 0 shows a
 * grid, and 1 or any other value shows an AlbumSection with a fixed key. Each branch builds an
 * AlbumItemCallback tagged with its section index and remembers it. It then passes that callback,
 * with the view model, map and listener, to the section's composable.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.util.HashMap

/**
 * Item content of the album list; [kind] picks the section that is shown.
 */
class AlbumPickerItems(
    private val viewModel: GameViewModel,
    private val map: HashMap<String, Any?>,
    private val listener: Listener,
    private val stateA: MutableState<Any?>,
    private val onChange: (Any?) -> Any?,
    private val stateB: MutableState<Any?>,
    private val kind: Int,
) {

    @Composable
    fun LazyItemScope.invoke() {
        // Kind 0 maps to index 0 and kind 1 to index 1; every other value, negative ones included,
        // falls through to index 2.
        when (kind) {
            0 -> {
                // Keyed on map, stateA and onChange only, so a changed stateB or kind alone keeps
                // reusing the callback built earlier.
                val callback = remember(
                    map,
                    stateA,
                    onChange,
                ) {
                    AlbumItemCallback(map, stateA, onChange, stateB, 0)
                }
                STLazyVerticalGridIntrinsicWidth(
                    viewModel,
                    map,
                    listener,
                    callback,
                )
            }

            1 -> {
                val callback = remember(
                    map,
                    stateA,
                    onChange,
                ) {
                    AlbumItemCallback(map, stateA, onChange, stateB, 1)
                }
                AlbumSection(viewModel, "pencil_case", map, listener, callback)
            }

            else -> {
                val callback = remember(
                    map,
                    stateA,
                    onChange,
                ) {
                    AlbumItemCallback(map, stateA, onChange, stateB, 2)
                }
                AlbumSection(viewModel, "stamp_album", map, listener, callback)
            }
        }
    }
}
