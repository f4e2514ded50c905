/*
 * After a 450 ms pause, selects or adds a FeedPlace for the nick.
 */
package app.ui2

suspend fun delayedPostCoroutine(nick: Int, target: GameViewModel) {
    kotlinx.coroutines.delay(450)
    selectOrAddPoint(target, FeedPlace(nick, null, null, null))
}
