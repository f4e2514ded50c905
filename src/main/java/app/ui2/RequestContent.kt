/*
 * Renders one BatchRequest through GameScreens.placeBatch and gives it a (Boolean) -> Unit
 * callback built by ClearOnTrue over handler. variant picks the callback's mode: 0 gives mode 0,
 * and any other value gives mode 1, each under its own group key.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateMap

class RequestContent(
    val state: GameViewModel,
    val handler: SnapshotStateMap<Any?, Any?>,
    val variant: Int
) : Function3<BatchRequest, Composer, Int, Unit> {

    override fun invoke(
        req: BatchRequest,
        composer: Composer,
        changed: Int
    ) {
        when (variant) {
            0 -> {
                composer.startReplaceGroup(-1617460987)
                var advance = composer.rememberedValue()
                // The callback is created once per group and then reused, so placeBatch always
                // gets the same instance; it is not rebuilt if a different handler map is passed.
                if (advance === Composer.Empty) {
                    advance = ClearOnTrue(handler, 0)
                    composer.updateRememberedValue(advance)
                }
                val entry = advance as (Boolean) -> Unit
                composer.endReplaceGroup()
                // The change bits for req are passed on, shifted into placeBatch's parameter
                // position.
                GameScreens.placeBatch(
                    state,
                    req,
                    entry,
                    composer,
                    (((changed shl 3) and 112) or 384)
                )
            }

            else -> {
                composer.startReplaceGroup(2070260216)
                var advance = composer.rememberedValue()
                if (advance === Composer.Empty) {
                    advance = ClearOnTrue(handler, 1)
                    composer.updateRememberedValue(advance)
                }
                val entry = advance as (Boolean) -> Unit
                composer.endReplaceGroup()
                GameScreens.placeBatch(
                    state,
                    req,
                    entry,
                    composer,
                    (((changed shl 3) and 112) or 384)
                )
            }
        }
    }
}
