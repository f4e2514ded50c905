/*
 * Immutable device state whose toString labels it MeDevice.
 */
package app.ui2

data class DeviceState(
    val active: Boolean,
    val since: Double?
) {
    override fun toString(): String = "MeDevice(active=$active, since=$since)"
}
