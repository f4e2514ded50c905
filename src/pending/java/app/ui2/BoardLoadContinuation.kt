/*
 * Loads a player's board into the view model's cubeTargetState: when nothing is shown yet, a
 * cached copy is loaded and parsed first, then boardLoadLambda fetches the live board, which is
 * parsed, shown and written with JsonFileWriter. On a fetch failure, boardFlag is set if there is
 * still no board; otherwise a short connecting message appears over the board already shown. The
 * finally block clears isLoading once the fetch attempt ends.
 */
package app.ui2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BoardLoadContinuation(
    private val viewModel: GameViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The id is read once at the start, so later checks can tell whether the player changed
        // during a suspension.
        val id = viewModel.player?.id
        val state = viewModel.cubeTargetState

        // With no board shown yet, show the cached board of this player first.
        // The id checks drop results that belong to another player.
        if (state.value == null) {
            val cached = if (id != null) {
                val suspendLambda = CachedPlayerRawLoader("board", id)
                withContext(Dispatchers.IO, suspendLambda)
            } else {
                null
            }
            if (cached != null && viewModel.cubeTargetState.value == null && viewModel.player?.id == id) {
                // A cache that fails to parse is ignored instead of ending the load.
                runCatching { BoardParser.parseBoard(cached) }.getOrNull()?.let { board ->
                    viewModel.cubeTargetState.value = board
                }
            }
        }

        try {
            val board = viewModel.boardLoadLambda(BoardFetchContinuation(), false)
            state.value = BoardParser.parseBoard(board)
            if (viewModel.player?.id == id && id != null) {
                val suspendLambda2 = JsonFileWriter(board, "board", id)
                withContext(Dispatchers.IO, suspendLambda2)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (state.value == null) {
                viewModel.boardFlag.value = true
            } else {
                viewModel.localizedMessage(
                    LocalizedText.localize(
                        "\u041f\u041e\u0414\u041a\u041b\u042e\u0427\u0410\u0415\u041c\u0421\u042f\u2026",
                        "CONNECTING\u2026"
                    ),
                    ThemeColors.currentTheme().accent,
                    2200L
                )
            }
            viewModel.logMessage(GameViewModel.describeError(e))
        } finally {
            viewModel.isLoading.value = false
        }
    }
}
