/*
 * Runs a portal action on the view model chosen by kind: kinds 0 and 1 toggle selection, kind 2
 * also starts PortraitFit, and any other kind opens the portal card.
 */
package app.ui2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ActionCallback2(
    private val viewModel: GameViewModel,
    private val target: Portal,
    private val kind: Int
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> toggleSelection(viewModel, target)
            1 -> toggleSelection(viewModel, target)
            2 -> {
                // launch does not wait for PortraitFit to finish, so toggleSelection runs without
                // waiting for it.
                viewModel.viewModelScope.launch(block = PortraitFit(viewModel, target))
                toggleSelection(viewModel, target)
            }

            else -> viewModel.setPortalCard(target)
        }
    }
}
