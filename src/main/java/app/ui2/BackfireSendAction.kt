/*
 * Handles a tap on a portal action button as a callable. It first checks a cooldown against
 * uiState and whether this action is already in flight. It then consults actionRequest: a paused
 * request goes to player.handleAction, a failed one shows its reason, and only an ok request
 * reaches the per-mode branch. LIGHT and CUBE start coroutines in the passed scope, guarded by
 * pendingFlag and busyState. CHARGE runs in the view model's scope and marks sendingFlag, LINK and
 * MAP go through callbacks, and HACK does nothing.
 */
package app.ui2

import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Обработчик нажатия кнопки действия: поведение выбирается по [mode]. */
class BackfireSendAction(
    val mode: ActionKind,
    val actionRequest: ActState,
    val player: GameViewModel,
    val index: Int,
    val charging: Boolean,
    val portalA: Portal,
    val callbacks: PortalActionCallbacks?,
    val quiet: Boolean,
    val portalB: Portal?,
    val scope: CoroutineScope,
    val uiState: MutableLongState,
    val pendingFlag: MutableState<kotlin.Boolean>,
    val sendingFlag: MutableState<ActionKind?>,
    val anchorView: View,
    val stateA: MutableState<Any?>,
    val stateB: MutableState<Any?>,
    val messageState: MutableIntState,
    val upgradeFlag: kotlin.Boolean,
    val deployFlag: kotlin.Boolean,
    val levelState: MutableState<kotlin.Boolean?>,
    val level: Int,
    val upgradeState: MutableState<kotlin.Boolean?>,
    val successState: MutableState<kotlin.Boolean>,
    val busyState: MutableState<kotlin.Boolean>,
) : () -> Unit {
    override fun invoke() {
        val nowMs = uiState
        if (!isCooldownElapsed(nowMs)) return
        // LIGHT counts as busy whenever pendingFlag is set. Other modes count as busy only when
        // sendingFlag holds this same mode and the player is connected, so a leftover flag while
        // disconnected does not block the tap.
        val inFlight = when (mode) {
            ActionKind.LIGHT -> pendingFlag.value
            else -> sendingFlag.value == mode && player.isConnected
        }
        // A busy tap gets the bilingual notice for 1600 and never falls through to the action.
        if (inFlight) {
            pulseBusy()
            announceText(scope, anchorView, stateA, stateB, messageState,
                Strings.pick("ЕЩЁ ОТПРАВЛЯЕТСЯ…", "STILL SENDING…"),
                ThemeColors.lightGrey, 1600)
            return
        }
        val resolution: ActState = actionRequest
        val target: Portal = portalA
        // A paused request is passed to handleAction, and the method returns without looking at
        // that call's result.
        if (resolution.pause) {
            player.handleAction(
                getActionLabel(index,
                    charging, upgradeFlag, deployFlag, target, player, levelState, mode)
            )
            return
        }
        if (!resolution.ok) {
            val text = resolution.why ?: Strings.errorMessage()
            announceMessage(scope, anchorView, text, stateA, stateB, messageState)
            return
        }
        when (mode) {
            ActionKind.LIGHT -> {
                if (pendingFlag.value) {
                    pulseBusy()
                    return
                }
                val plan = resolveAction(upgradeFlag, deployFlag, target, player, levelState, index)
                if (plan != null) {
                    // On a true result from handleAction nothing more is done here and no
                    // coroutine starts.
                    if (player.handleAction(if (plan.kind == FlowMode.UPGRADE) "upgrade" else "deploy")) {
                        return
                    }
                    // The flag is set before the launch so that a second tap sees the work as in
                    // flight. The same state is handed to the coroutine.
                    pendingFlag.value = true
                    val upgradeHolder = upgradeState
                    val levelValue = level
                    scope.launch { DeployLampCoroutine(plan, player, target, index, levelValue, scope, anchorView, stateA, stateB, messageState, upgradeHolder, levelState, pendingFlag) }
                }
            }

            ActionKind.CHARGE -> {
                val myTeam = levelState
                if (player.handleAction(
                        getActionLabel(index, charging,
                            upgradeFlag, deployFlag, target, player, myTeam, mode)
                    )
                ) return
                // sendingFlag is set before either request is launched, and the inFlight check
                // above compares against it.
                sendingFlag.value = ActionKind.CHARGE
                if (charging) {
                    player.viewModelScope.launch {
                        RechargeRemoteSuspend(player, target)
                    }
                } else {
                    val request = JSONObject()
                        .put("type", "recharge")
                        .put("portal_id", target.id)
                    player.viewModelScope.launch {
                        PackUploadTask(player, request).run()
                    }
                }
            }

            ActionKind.LINK -> {
                if (callbacks != null && !quiet) {
                    val src: PortalActionCallbacks = callbacks
                    // A second portal with the same id as portalA is dropped, so onLink is never
                    // called with the portal itself.
                    val dst = portalB?.takeIf { it.id != portalA.id }
                    if (dst != null) {
                        src.onLink.invoke(dst)
                    }
                } else {
                    // Without callbacks, or when quiet, portalA becomes the link anchor with a
                    // null second argument.
                    LinkPlanner.setLinkAnchor(player, portalA, null)
                }
            }

            ActionKind.HACK -> Unit

            ActionKind.MAP -> {
                val cb = callbacks?.onMap
                if (cb != null) {
                    cb.invoke()
                }
            }

            ActionKind.CUBE -> {
                val tileId = findMinimalAmount(player)
                if (tileId != null) {
                    // Tile 9 is cut short when four times the free slots is below the capacity,
                    // which is floored at 1. For example, with 2 free slots and capacity 10, 8 <
                    // 10, so only successState is set.
                    if (tileId == 9 && (getFreeSlots(player) * 4) < maxOf(1, player.universe?.xmCapacity ?: 1)) {
                        successState.value = true
                        return
                    }
                    // busyState blocks a second launch while one is pending. It is set before
                    // launching and handed to the coroutine.
                    if (!busyState.value) {
                        pulseStart()
                        busyState.value = true
                        scope.launch { AwaitAndSetFlag(player, tileId, busyState) }
                    }
                }
            }
        }
    }
}
