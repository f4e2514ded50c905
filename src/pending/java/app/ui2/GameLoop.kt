/*
 * Coroutine body that calls game.action.load() once and then returns.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope

fun gameLoop(game: GameViewModel): suspend CoroutineScope.() -> Unit = {
    game.action.load()
}
