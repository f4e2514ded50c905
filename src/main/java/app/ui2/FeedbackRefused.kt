/*
 * An Outcome variant carrying the text of a refused feedback.
 */
package app.ui2

data class FeedbackRefused(
    val text: String,
) : Outcome()
