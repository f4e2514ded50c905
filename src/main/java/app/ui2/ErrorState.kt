/*
 * A failed check carrying a name and detail, printed as Error(...).
 */
package app.ui2

data class ErrorState(val name: String, val detail: String) : CheckResult() {
    override fun toString(): String = "Error(name=$name, detail=$detail)"
}
