/*
 * Splits text lazily into lines at \n, \r or \r\n and leaves the separators out. A trailing
 * separator yields a final empty line, and empty text yields one empty line.
 */
package app.lambda

import java.util.NoSuchElementException

class LineIterator(val text: String) : Iterator<String> {
  // 0: not computed yet, 1: next line is ready, 2: finished
  var state = 0
  var pos = 0
  var lineEnd = 0
  var separatorLength = 0

  public override fun hasNext(): Boolean {
    if (state != 0) return state == 1

    // A negative length means the previous line had no separator, so that line was the last.
    if (separatorLength < 0) {
      state = 2
      return false
    }

    val text = text
    var idx = pos
    var nextStart = text.length
    var nextSeparatorLength = -1

    while (idx < text.length) {
      val c = text[idx]
      if (c == '\n' || c == '\r') {
        nextStart = idx++
        nextSeparatorLength = if (c == '\r' && idx < text.length && text[idx] == '\n') 2 else 1
        break
      }
      idx++
    }

    lineEnd = nextStart
    separatorLength = nextSeparatorLength
    state = 1
    return true
  }

  public override fun next(): String {
    if (!hasNext()) throw NoSuchElementException()
    state = 0
    val next = text.substring(pos, lineEnd)
    pos = lineEnd + separatorLength
    return next
  }
}
