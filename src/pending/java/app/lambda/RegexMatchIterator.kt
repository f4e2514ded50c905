/*
 * Walks the pieces of finder.b that lie between matches, asking finder.c for the (index, length)
 * of the next match from a search position. Each match ends one range and starts the next; when no
 * match remains, the last range runs to the end of the text. For "a,b" with a match at 1 of length
 * 1, the ranges are 0..0 and 2..2.
 */
package app.lambda

import java.util.NoSuchElementException
import kotlin.ranges.coerceIn

class RegexMatchIterator(val finder: I4.h_2) : Iterator<IntRange> {
  // -1: not computed yet, 0: no more ranges, 1: nextRange is ready
  var state = -1
  var nextRange: IntRange? = null

  /**
   * Always 0, since 0 already lies in 0..length.
   */
  var start = 0.coerceIn(0, (finder.b as CharSequence).length)
  var searchIndex = start

  @Suppress("UNCHECKED_CAST")
  fun computeNext() {
    if (searchIndex < 0) {
      state = 0
      nextRange = null
      return
    }

    val input = finder.b as CharSequence
    if (searchIndex > input.length) {
      nextRange = IntRange(start, input.lastIndex)
      searchIndex = -1
    } else {
      val found = (finder.c as Function2<CharSequence, Int, Pair<Int, Int>?>).invoke(input, searchIndex)
      if (found == null) {
        nextRange = IntRange(start, input.lastIndex)
        searchIndex = -1
      } else {
        val (index, length) = found
        nextRange = start until index
        start = index + length
        // an empty match moves the search on by one character
        searchIndex = start + if (length == 0) 1 else 0
      }
    }

    state = 1
  }

  override fun hasNext(): Boolean {
    if (state == -1) computeNext()
    return state == 1
  }

  override fun next(): IntRange {
    if (state == -1) computeNext()

    if (state == 0) throw NoSuchElementException()

    val result = nextRange as IntRange
    nextRange = null
    state = -1
    return result
  }
}
