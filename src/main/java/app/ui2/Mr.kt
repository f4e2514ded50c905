/*
 * Wraps a ModPhoto as one kind of ModEntry.
 */
package app.ui2

data class Photo(
  val p: ModPhoto,
) : ModEntry()
