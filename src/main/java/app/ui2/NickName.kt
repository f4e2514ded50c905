/*
 * A ModEvent carrying one nick request, printed as Nick(r=…).
 */
package app.ui2

data class NickName(val nick: ModNickRequest) : ModEvent() {
    override fun toString() = "Nick(r=$nick)"
}
