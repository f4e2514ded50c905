/*
 * Reloads the spot for the portal through loadSpot with autoOnly set, passing the model, message
 * list and four states on unchanged.
 */
package app.ui2

import androidx.compose.runtime.MutableState

internal suspend fun refreshCoroutine3(model: GameViewModel, flowA: MutableState<Any?>, portal: Portal,
                                       animator: MessageList, flowB: MutableState<Any?>, flowC: MutableState<Any?>, flowD: MutableState<Any?>) {
        loadSpot(model, flowA, portal, animator, flowB, flowC, flowD, autoOnly = true)
    }
