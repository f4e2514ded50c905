/*
 * Shared function object that steps a match state on to its next match.
 */
package app.lambda

class NextMatchRef : Function1<RegexMatchState, RegexMatchState?> {
  override fun invoke(p1: RegexMatchState): RegexMatchState? = p1.next()

  companion object {
    val NEXT: NextMatchRef = NextMatchRef()
  }
}
