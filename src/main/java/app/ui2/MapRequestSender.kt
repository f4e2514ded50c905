/*
 * Forwards the view model, parameters and path to GameScreens4.dropItems and returns its result.
 */
package app.ui2

class MapRequestSender(
  val repository: GameViewModel,
  val params: Map<String, String>,
  val path: String,
) {
  suspend operator fun invoke(): Any? =
    GameScreens4.dropItems(repository, params, path)
}
