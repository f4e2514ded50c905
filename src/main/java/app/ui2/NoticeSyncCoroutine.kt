/*
 * Resolves item through the store, then hands the result to model.handleEvent.
 */
package app.ui2

internal suspend fun noticeSyncCoroutine(store: ModerationStore, item: ModMediaItem, model: GameViewModel) {
  val result = store.resolveMedia(item, false)
  model.handleEvent(result)
}
