/*
 * A SubmitResult case that carries refusal text, equal when the texts match.
 */
package app.ui2

data class SubmitRefused(val text: String) : SubmitResult()
