/*
 * Redeems a code on the server and turns the outcome into UI state. redeemCodeCoroutine sends the
 * code, waits until at least 0.9 s has passed since progressMinimumStartedAt, and then branches on
 * the result string. A success fills the code characters one by one, builds a pending Gift and
 * sets SUCCESS. Every rejection goes through GameScreens.resetSession with its own message. The
 * public RedeemCodeCoroutine takes star-projected states, casts them back to their concrete types
 * and returns a suspend lambda that runs the redemption.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Погашение шифровки: запрос к серверу и разбор исхода.
private suspend fun redeemCodeCoroutine(
    repository: GameViewModel,
    code: String,
    progressMinimumStartedAt: Long,
    statusState: androidx.compose.runtime.MutableState<UiState>,
    messageState: androidx.compose.runtime.MutableState<String?>,
    accentState: androidx.compose.runtime.MutableState<Color?>,
    codeState: androidx.compose.runtime.MutableState<String>,
    filledCharactersState: androidx.compose.runtime.MutableIntState,
    pendingGrantState: androidx.compose.runtime.MutableState<Gift?>,
    scope: CoroutineScope,
    progressAnimatable: androidx.compose.animation.core.Animatable<Float, *>,
    fullInventoryShownState: androidx.compose.runtime.MutableState<Boolean>,
    cooldown: androidx.compose.runtime.MutableLongState,
) {
    // The code is cut to its first 200 characters before it is put into the request body.
    val result = GameScreens.handleItemAction(
        repository,
        "redeem_code",
        GameScreens2.buildJsonObject("code" to code.take(200)),
    )

    // Контракт видимой анимации: загрузка НЕ короче 0.9 с на любой исход.
    val elapsedRequestTime = System.currentTimeMillis() - progressMinimumStartedAt
    // For example, a request that took 300 ms is followed by delay(600); at 900 ms or more there
    // is no wait.
    if (elapsedRequestTime < 900L) {
        delay(900 - elapsedRequestTime)
    }

    // A null result means no response. Unlike the other failures, this path sets status, message
    // and accent directly instead of calling resetSession, and it leaves the cooldown untouched.
    if (result == null) {
        statusState.value = UiState.FAILURE
        messageState.value = Messages.localize(
            "Нет связи. Нажми «ПРИНЯТЬ» ещё раз.",
            "No connection. Press ACCEPT again.",
        )
        // The accent comes from the current theme rather than from the server.
        accentState.value = ThemeColors.currentTheme().accent
        return
    }

    val gift = result.gift
    when (result.result) {
        "redeemed" -> {
            // Status stays LOADING while the characters fill in, so SUCCESS only appears after the
            // animation ends.
            statusState.value = UiState.LOADING
            // One more character is marked filled every 45 ms, each with a haptic tick; an
            // 8-character code takes 360 ms.
            repeat(codeState.value.length) { i ->
                filledCharactersState.intValue = i + 1
                Haptics.tick()
                delay(45L)
            }
            // This re-reads codeState after the delays, so the count matches the code's current
            // length even if it changed during the loop.
            filledCharactersState.intValue = codeState.value.length
            Haptics.confirm()
            // Missing gift fields default to an empty map or to zero, so the pending grant never
            // holds nulls.
            pendingGrantState.value = Gift(
                items = gift.items ?: emptyMap(),
                xm = gift.xm ?: 0,
                xmOver = gift.xmOver ?: 0,
                ap = gift.ap ?: 0,
            )
            // SUCCESS is set only after pendingGrantState has been filled.
            statusState.value = UiState.SUCCESS
        }
        "invalid" -> {
            // The invalid, expired, already_used and exhausted outcomes differ only in the message
            // passed to resetSession.
            GameScreens.resetSession(
                scope, statusState, progressAnimatable, messageState, accentState,
                Messages.localize("Шифровка не распознана.", "Code not recognized."),
            )
        }
        "expired" -> {
            GameScreens.resetSession(
                scope, statusState, progressAnimatable, messageState, accentState,
                Messages.localize("Срок шифровки вышел.", "This cipher has expired."),
            )
        }
        "already_used" -> {
            GameScreens.resetSession(
                scope, statusState, progressAnimatable, messageState, accentState,
                Messages.localize("Эта шифровка уже принята.", "You've already used this cipher."),
            )
        }
        "exhausted" -> {
            GameScreens.resetSession(
                scope, statusState, progressAnimatable, messageState, accentState,
                Messages.localize("Шифровку уже разобрали.", "This cipher has run out."),
            )
        }
        "too_many_attempts" -> {
            // The wait defaults to 60 s and is at least 1 s. With waitS 0.4 the wait becomes 1.0,
            // so the cooldown ends 1000 ms from now.
            val waitSeconds = Math.max(1.0, gift.waitS ?: 60.0)
            // The cooldown is stored as an absolute time in epoch milliseconds.
            cooldown.longValue = System.currentTimeMillis() + (waitSeconds * 1_000).toLong()
            val serverText = Messages.localize(
                "Слишком много неверных шифровок. Попробуй через " +
                    Messages.formatDuration2(gift.waitS ?: 60.0) + ".",
                "Too many wrong codes. Try again in " +
                    Messages.formatDuration2(gift.waitS ?: 60.0) + ".",
            )
            GameScreens.resetSession(scope, statusState, progressAnimatable, messageState, accentState, serverText)
        }
        "inventory_full" -> {
            // This is the only branch that sets this flag; no other outcome changes it.
            fullInventoryShownState.value = true
            // Missing counts show as 0 in the message.
            val needed = gift.need ?: 0
            val free = gift.room ?: 0
            val serverText = "Не хватит места: нужно $needed, свободно $free. " +
                "Освободи ранец и введи снова — шифровка не потрачена."
            val noSlotsEnText = "Not enough room: you need $needed, $free free. " +
                "Clear some space and enter it again — the cipher isn't used up."
            val uses = gift.left
            // The remaining-uses sentence is added only when the server sent a count; for example,
            // left 3 adds the sentence with 3.
            val left = if (uses != null) {
                Messages.localize(" Осталось активаций: $uses.", " Uses left: $uses.")
            } else ""
            GameScreens.resetSession(
                scope = scope,
                statusState = statusState,
                progressAnimatable = progressAnimatable,
                messageState = messageState,
                accentState = accentState,
                message = Messages.localize(serverText, noSlotsEnText) + left,
            )
        }
        else -> {
            // Any other result string uses describeRange's text, or the generic error message when
            // that returns null.
            GameScreens.resetSession(
                scope, statusState, progressAnimatable, messageState, accentState,
                GameScreens3.describeRange(result) ?: Messages.errorMessage(),
            )
        }
    }
}

/**
 * The launch form TapeStartAction calls: redeems [code] as above; the states come in the order
 * status, message, accent, code, filled characters, pending grant, scope, progress, full-inventory
 * flag, cooldown; the continuation slot is unused.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun RedeemCodeCoroutine(
    repository: GameViewModel,
    code: String,
    progressMinimumStartedAt: Long,
    statusState: androidx.compose.runtime.MutableState<UiState>,
    messageState: androidx.compose.runtime.MutableState<*>,
    accentState: androidx.compose.runtime.MutableState<*>,
    codeState: androidx.compose.runtime.MutableState<String>,
    filledCharactersState: androidx.compose.runtime.MutableIntState,
    pendingGrantState: androidx.compose.runtime.MutableState<*>,
    scope: CoroutineScope,
    progressAnimatable: androidx.compose.animation.core.Animatable<Float, *>,
    fullInventoryShownState: androidx.compose.runtime.MutableState<Boolean>,
    cooldown: androidx.compose.runtime.MutableLongState,
    continuation: kotlin.coroutines.Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    redeemCodeCoroutine(
        repository, code, progressMinimumStartedAt, statusState,
        messageState as androidx.compose.runtime.MutableState<String?>,
        accentState as androidx.compose.runtime.MutableState<Color?>,
        codeState, filledCharactersState,
        pendingGrantState as androidx.compose.runtime.MutableState<Gift?>,
        scope, progressAnimatable, fullInventoryShownState, cooldown,
    )
}
