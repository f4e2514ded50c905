/*
 * Serves as a callback that launches one new coroutine in scope on every call, with the job chosen
 * by kind. Kind 0 expects a ModMission, 1 a ModPhoto, 2 a ModMediaItem, 3 a ModNickRequest, 4 a
 * ModNickReport, and any other kind a ModCheatReport. Each job receives the ModerationStore, the
 * cast value and the GameViewModel.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EventLauncher(private val scope: CoroutineScope, private val owner: ModerationStore, private val holder: GameViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value of the wrong type, or null, fails the cast, and nothing is launched.
                val mission = (value as ModMission)
                scope.launch(block = SelectionUpdateJob(owner, mission, holder))
            }
            1 -> {
                val photo = (value as ModPhoto)
                scope.launch(block = SetStateContinuation(owner, photo, holder))
            }
            2 -> {
                val mediaItem = (value as ModMediaItem)
                scope.launch(block = NoticeSyncCoroutine(owner, mediaItem, holder))
            }
            3 -> {
                val nickRequest = (value as ModNickRequest)
                scope.launch(block = ResultApplierCoroutine(owner, nickRequest, holder))
            }
            4 -> {
                val nickReport = (value as ModNickReport)
                scope.launch(block = SessionRefreshTask(owner, nickReport, holder))
            }
            else -> {
                val cheatReport = (value as ModCheatReport)
                scope.launch(block = MarkSeenCoroutine(owner, cheatReport, holder))
            }
        }
    }
}
