/*
 * Holds a matcher on one match. next() resumes at that match's end, one character further after an
 * empty match, and gives null past the input's end.
 */
package app.lambda

import java.util.regex.Matcher

class RegexMatchState(
  val matcher: Matcher,
  val input: String,
) {
  var nextMatch: MatchGroups? = null

  fun range(): IntRange = matcher.start() until matcher.end()

  fun next(): RegexMatchState? {
    val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
    if (nextIndex > input.length) return null

    val nextMatcher = matcher.pattern().matcher(input)
    return findNext(nextMatcher, nextIndex, input)
  }
}
