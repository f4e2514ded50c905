/*
 * Shows one portal card inside an animated-visibility scope, driven by the object held in the
 * visible state, whose two values are read as an Int and as the PortalMod to show. When the state
 * holds null, nothing is emitted. Two remembered blocks feed the card's modifier: one is built
 * from the offset with the pressed and focused states, and the other from the anchor and chosen
 * states. They are combined with 16 dp horizontal padding and full width.
 */
package app.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.animation.AnimatedVisibilityScope

class AnimatedPanel(
    val visible: MutableState<Any?>,
    val offset: Float,
    val chosen: MutableState<Any?>,
    val item: GameViewModel,
    val enabled: Boolean,
    val pressed: MutableState<Any?>,
    val focused: MutableState<Any?>,
    val anchor: MutableIntState
) :
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val scope = scopeArg as AnimatedVisibilityScope
        val composer = composerArg as Composer
        (changedArg as Number).toInt()
        val value =
            visible
                .getValue() as Pair?
        val done = Unit
        // A null value returns before any group is started, so nothing is emitted for this call.
        if (value == null) {
            return done
        }
        val intValue1 = (value.M as Number).toInt()
        val mod =
            value.N as PortalMod
        val viewModel = item
        val s =
            PortalUi.describePortal(
                viewModel,
                enabled,
                mod
            )
        // Rebuilt only when the offset changes or the slot is empty. Pressed and focused are not
        // keys, so new state objects alone keep the old callbacks.
        composer.startReplaceGroup(-332_143_967)
        val f = offset
        val d = composer.changed(f)
        var o3 = composer.rememberedValue()
        val empty = Composer.Empty
        if (d || o3 == empty) {
            o3 =
                PanelCallbacks(
                    f,
                    pressed,
                    focused,
                    0
                )
            composer.updateRememberedValue(o3)
        }
        val onPlaced = o3 as Function0<Any?>
        var i = 0
        composer.endReplaceGroup()
        val o1 =
            (androidx.compose.ui.layout.a_2.a(Modifier, T4.g_2(2, onPlaced)).padding(
                    horizontal = 16.dp
                )).fillMaxWidth(
                1.0f
            )
        composer.startReplaceGroup(-332_140_438)
        val u = chosen
        val g = composer.changed(u)
        var o4 = composer.rememberedValue()
        var owner: Owner? = null
        // Keyed on the chosen state only; a new anchor state alone keeps the remembered block.
        if (g || o4 == empty) {
            o4 =
                PanelPointerInput(
                    anchor,
                    u,
                    null
                )
            composer.updateRememberedValue(o4)
        }
        val pointerBlock = o4 as Function2<Any?, Any?, Any?>
        composer.endReplaceGroup()
        val o3b = W0.y_2.a(o1, done, pointerBlock)
        val f1 = mod.owner
        // The last int passed to PortalCard is the owner's rounds only when none of hidden, bot or
        // tape equals true, the id is non-null, and that id differs from the current player's id;
        // otherwise it stays 0.
        if (f1 != null) {
            val b = true

            if (f1.hidden != b && f1.bot != b && f1.tape != b) {
                val a2 = f1.id

                if (a2 != null) {
                    val yo = viewModel.currentPlayer()

                    if (a2 != yo?.id) {
                        owner = f1
                    }
                }
            }

            if (owner != null) {
                i = owner.rounds
            }
        }
        PortalUi.PortalCard(
            mod,
            s,
            intValue1,
            o3b,
            i,
            composer,
            0
        )
        return done
    }
}
