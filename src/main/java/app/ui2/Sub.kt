/*
 * Wraps a ModSub as one Subscription case, compared by that value.
 */
package app.ui2

data class Sub(
    val s: ModSub,
) : Subscription()
