/*
 * Sends one deploy or upgrade request for a lamp level at a portal and turns the server's answer
 * into an on-screen announcement. The chosen slot goes into the body only when the player picked
 * one. A missing response, "slot_taken", "deploy_limit" and the other failure codes each lead to
 * their own message. "deploy_limit" also stores the cap in the view model's rateLimitMap and bumps
 * queueItem. The pending item and head flag are then cleared.
 */
package app.ui2

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState

internal suspend fun deployLamp(slotRequest: LightTarget, viewModel: GameViewModel, p: Portal, targetLevel: Int, lockLevel: Int, scope: CoroutineScope, tv: View, command: MutableState<Placeholder2?>, visual: MutableState<String?>, element: MutableIntState, queueItem: MutableState<Int>, item: MutableState<LightTarget?>, head: MutableState<Boolean>) {
    val portalId = p.id
    val upgrading = slotRequest.kind == FlowMode.UPGRADE
    // When no slot was picked, slot is null and the "slot" key is left out of the body.
    val slot = if (slotRequest.picked) slotRequest.slot else null
    val body = jsonOf(
        "type" to (if (upgrading) "upgrade" else "deploy"),
        "portal_id" to portalId,
        "level" to targetLevel,
    ).apply {
        if (slot != null) put("slot", slot)
    }
    // Cleared before sending, so any value read after the call was set during this request. The
    // null-result check below compares it with portalId.
    viewModel.errorCode = null
    val result = viewModel.sendWithRetry(body)
    // No response: the view model may have recorded this portal's slot as taken.
    if (result == null) {
        val code = viewModel.errorCode
        if (code != null && code == portalId) {
            announceText(
                scope, tv, command, visual, element,
                body = LocalizedText.localize(
                    "Это место только что заняли — карточка обновлена, выбери снова",
                    "Someone just took this slot. The card is updated — pick again.",
                ),
                role = ThemeColors.currentTheme().alert, deduplicateMs = 6000L,
            )
        }
    }

    // "slot_taken" is handled here because the generic failure branch below skips that code.
    if (result?.result == "slot_taken") {
        announceText(
            scope, tv, command, visual, element,
            body = LocalizedText.localize(
                "Это место только что заняли — карточка обновлена, выбери снова",
                "Someone just took this slot. The card is updated — pick again.",
            ),
            role = ThemeColors.currentTheme().alert, deduplicateMs = 6000L,
        )
        // Refresh the portal in the background so the card shows the new slots.
        viewModel.viewModelScope.launch { viewModel.refreshPortal(p) }
    }
    if (result?.result == "deploy_limit") {
        // Record the server's cap and the player's current count for this
        // level, keyed by "portalId:level".
        val limit = result.raw.limit ?: 0
        // Counts the portal's resources whose second element equals the target level and skips
        // entries shorter than two. For example, [[a,3],[b,3],[c,5]] with targetLevel 3 gives
        // myCount 2.
        val myCount = p.resources.count { it.size >= 2 && (it[1] as Number).toInt() == targetLevel }
        // The Triple holds the cap, the player's count and the time of recording in milliseconds.
        viewModel.rateLimitMap["$portalId:$targetLevel"] = Triple(
            limit,
            myCount,
            System.currentTimeMillis(),
        )
        // Incremented once for each "deploy_limit" response.
        queueItem.value = queueItem.value + 1
        announceText(
            scope, tv, command, visual, element,
            body = Msg.maxOwnedMessage(targetLevel, limit),
            role = ThemeColors.currentTheme().warning, deduplicateMs = 6000L,
        )
    } else if (result != null && !result.ok) {
        // This branch takes failed results other than "deploy_limit". Each known code maps to a
        // localized message, and unknown codes use errorMessage, falling back to Msg.errorSuffix
        // when that gives null.
        val code = result.result
        if (code != "slot_taken") {
            val raw = result.raw
            val tail = when (code) {
                "deploy_limit" -> raw.limit?.let { Msg.maxOwnedMessage(targetLevel, it) }
                    ?: LocalizedText.localize(
                        "Л$targetLevel больше нельзя — на этой точке уже максимум твоих Л$targetLevel",
                        "No more L$targetLevel — you already have the most L$targetLevel allowed here",
                    )
                "full" -> LocalizedText.localize(
                    "Все 8 мест заняты — выбери в кольце лампу слабее, чтобы заменить",
                    "All 8 slots taken — pick a weaker lamp in the ring to replace",
                )
                "slot_taken" -> LocalizedText.localize(
                    "Это место только что заняли — карточка обновлена, выбери снова",
                    "Someone just took this slot. The card is updated — pick again.",
                )
                "enemy_portal" -> LocalizedText.localize(
                    "Точка чужая — сначала погаси её лампы",
                    "Other side's spot — put out its lamps first",
                )
                "level_too_high" -> Msg.levelLockMessage(targetLevel, lockLevel)
                "nothing_to_upgrade" -> LocalizedText.localize(
                    "Л$targetLevel: заменить нечего — все лампы здесь не слабее",
                    "L$targetLevel: nothing to replace — every lamp here is as strong or stronger",
                )
                "no_item" -> Msg.noItemInBackpack(targetLevel) + LocalizedText.localize(
                    " — лампы выпадают при хаке",
                    " — hack spots to find some",
                )
                else -> errorMessage(code, raw) ?: Msg.errorSuffix()
            }
            // The code "nothing" is shown in the secondary text colour, and every other code uses
            // the alert colour.
            announceText(
                scope, tv, command, visual, element,
                body = tail,
                role = if (code == "nothing") ThemeColors.currentTheme().textSecondary else ThemeColors.currentTheme().alert,
                deduplicateMs = 6000L,
            )
        }
    }
    // Reached on every path that returns normally, so the selection resets after both success and
    // failure.
    item.value = null
    head.value = false
}
