package app.ui2

class ClickCallback(
  private val kind: Int,
  private val callback: () -> Unit,
) : (String) -> Unit {
  /**
   * Both the string argument and kind are ignored here.
   */
  override fun invoke(value: String) {
    callback()
  }
}
