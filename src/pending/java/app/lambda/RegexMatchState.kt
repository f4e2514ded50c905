package app.lambda

import H2.f_2
import java.util.regex.Matcher
import y2.z_2

class RegexMatchState(
  val matcher: Matcher,
  val input: String,
) {
  var nextMatch: MatchGroups? = null

  fun range(): IntRange = f_2.M(matcher.start(), matcher.end())

  fun next(): RegexMatchState? {
    // After an empty match the search starts one character later so it cannot match the same spot
    // forever.
    val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
    if (nextIndex > input.length) return null

    // Each step searches with a new matcher on the same pattern and input.
    val nextMatcher = matcher.pattern().matcher(input)
    return z_2.j(nextMatcher, nextIndex, input)
  }
}
