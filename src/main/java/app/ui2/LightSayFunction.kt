/*
 * Builds the hint text for lighting a lamp of a given value at a portal. A reason from
 * lightBlockReason takes precedence. Otherwise the kind of plan from planLight chooses a
 * free-slot, friendly-swap or flip message, and free and swap plans have picked variants. When
 * planLight gives null, a no-fit message is returned.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class LightSayFunction(private val lampIndex: Int, private val model: GameViewModel, private val portal: Portal, private val lamps: Map<Int, Int>, private val highlighted: Boolean, private val secondary: Boolean, private val chosenState: MutableState<PlayerProfile2?>) : (Int) -> String {
    override fun invoke(value: Int): String = lightBlockReason(lampIndex, model, portal, lamps, highlighted, secondary, chosenState, value) ?: (planLight(secondary, highlighted, portal, model, chosenState, value)?.let { plan ->
        when (plan.kind) {
            EmitPlan.Kind.FREE -> if (plan.picked) Strings.localize("Зажжёт Л$value на выбранном месте", "Lights L$value in the chosen slot") else Strings.localize("Зажжёт Л$value на свободном месте", "Lights L$value in a free slot")
            // from is the level of the lamp being replaced, shown before the new value.
            EmitPlan.Kind.FRIENDLY_SWAP -> { val from = plan.from; if (plan.picked) Strings.localize("Заменит выбранную лампу: Л$from → Л$value", "Replaces the chosen lamp: L$from → L$value") else Strings.localize("Заменит самую слабую лампу твоей стороны: Л$from → Л$value", "Replaces your side's weakest lamp: L$from → L$value") }
            EmitPlan.Kind.FLIP -> Strings.localize("Лампа Л$value займёт точку", "Lamp L$value claims the spot")
        }
    } ?: Strings.localize("нет подходящих ламп", "no lamps that fit"))
}
