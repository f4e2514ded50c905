/*
 * Locked screen state holding a time string, printed as Locked(time=...).
 */
package app.ui2

data class LockedTime(
    val time: String
) : GameScreens() {
    override fun toString(): String = "Locked(time=$time)"
}
