/*
 * Claims a pending level reward through the claim_reward API call and updates Compose state from
 * the reply. The caller owns the claiming flag, the error text and the flash pair as MutableState
 * objects. Each status branch sets some of them and may play haptics or show a banner, and most
 * branches close the reward dialog. The class only forwards its constructor values to the
 * function.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private suspend fun ClaimRewardCoroutine(

    viewModel: GameViewModel,

    pending: PendingReward,

    level: Int,

    rewardLift: Animatable<Float, AnimationVector1D>,

    claiming: MutableState<Boolean>,

    claimError: MutableState<String?>,

    rewardFlash: MutableState<Pair<Int, Int>?>,

) {

    val uid = pending.id

    val result =

            viewModel.callApi("claim_reward", jsonOf("id" to uid))

    // The flag is cleared before the result is examined, so every outcome, including no
    // connection, re-enables the claim.
    claiming.value = false

    // A null result is shown as a connection error that invites a retry.
    if (result == null) {

        claimError.value =

            LocalizedText.localize(

                ru = "Нет связи. Нажми «ЗАБРАТЬ» ещё раз — дважды не выдадим.",

                en = "No connection. Press COLLECT again — you won't get it twice.",

            )

        return

    }

    when (result.status) {

        "inventory_full" -> {

            Haptics.playRejected()

            val data = result.data

            // The flash shows how many items went in and how many overflowed; without counts from
            // the server, it assumes all pending items went in and none overflowed.
            rewardFlash.value = Pair(

                data.added ?: pending.itemCount(),

                data.overflow ?: 0,

            )

            return

        }

        "no_reward" -> {

            // The reward is dropped locally at once, and the refresh runs in viewModelScope, so it
            // is not cancelled with this coroutine.
            viewModel.pendingRewardsState.value =

                viewModel.pendingRewards

                    .filter { it.id != uid }

            viewModel

                .viewModelScope.launch {

                    viewModel.refreshRewards()

                }

            viewModel.closeRewardDialog()

            return

        }

        "claimed" -> {

            Haptics.playAmbientRamp()

            rewardFlash.value = null

            val total = pending.itemCount()

            val ruNoun =

                DescriptionBuilder.pluralRu(

                    total,

                    "ПРЕДМЕТ",

                    "ПРЕДМЕТА",

                    "ПРЕДМЕТОВ",

                )

            // English reuses pluralRu with identical second and third forms, so only the first
            // case yields ITEM.
            val enNoun = DescriptionBuilder.pluralRu(total, "ITEM", "ITEMS", "ITEMS")

            viewModel.showBanner(

                LocalizedText.localize(

                    ru = "НАГРАДА ЗА УРОВЕНЬ $level В РАНЦЕ · $total $ruNoun",

                    en = "LEVEL $level REWARD IN BACKPACK · $total $enNoun",

                ),

                ThemeColors.currentTheme().accent2,

                2200L,

            )

            // animateTo suspends, so the dialog closes only after the 450 ms lift animation
            // finishes.
            rewardLift.animateTo(

                targetValue = 1f,

                animationSpec = tween(450),

            )

            viewModel.closeRewardDialog()

            return

        }

        "already_claimed" -> {

            viewModel.closeRewardDialog()

            return

        }

    }

    // Any status not matched above ends here, with a rejection haptic and either the server's
    // error text or a generic one.
    Haptics.playRejected()

    claimError.value =

        errorMessage(result) ?: DescriptionBuilder.genericError()

}

/** ClaimRewardCoroutine in the launchable form Java callers pass to BuildersKt.launch; the last argument is the unused completion. */
class ClaimRewardCoroutine(
    private val viewModel: GameViewModel,
    private val pending: PendingReward,
    private val level: Int,
    private val rewardLift: Animatable<Float, AnimationVector1D>,
    private val claiming: MutableState<Boolean>,
    private val claimError: MutableState<String?>,
    private val rewardFlash: MutableState<Pair<Int, Int>?>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope is ignored, and the claim runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        ClaimRewardCoroutine(viewModel, pending, level, rewardLift, claiming, claimError, rewardFlash)
}
