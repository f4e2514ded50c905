package app.lambda

// Joins for the regex match state of app/lambda.

/** The groups of a match, as the match state names them. */
typealias MatchGroups = MatchGroupCollection

/** The next match of [matcher]'s pattern in [input] from [from] on, as a new match state; null when there is none. */
fun findNext(matcher: java.util.regex.Matcher, from: Int, input: String): RegexMatchState? =
    if (!matcher.find(from)) null else RegexMatchState(matcher, input)
