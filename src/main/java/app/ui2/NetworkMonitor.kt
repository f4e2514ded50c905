/*
 * Tracks the single network the system reports as available and turns its changes into
 * NetworkState updates. onAvailable adopts a network and clears its cached details. The capability
 * and link callbacks ignore any other network, fill in those details, and post SWITCH when the
 * transport or address changes or BACK when validated internet returns. A different network
 * arriving, a transport or address change, and loss also drop the mirror held by MirrorCache. The
 * fields are volatile so that values written in these callbacks are visible to other threads.
 */
package app.ui2

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import java.net.Inet4Address

class NetworkMonitor : ConnectivityManager.NetworkCallback() {

    @JvmField @Volatile var network: Network? = null
    @JvmField @Volatile var transport: String? = null
    @JvmField @Volatile var address: String? = null
    @JvmField @Volatile var hasInternet = false

    override fun onAvailable(net: Network) {
        val prev = network
        network = net
        // Details are reset so that the first capability and link callbacks for the new network
        // count as a first reading, not as a change.
        transport = null
        address = null
        hasInternet = false
        if (prev != null && prev != net) MirrorCache.invalidateMirror("network changed")
        val wasOnline = NetworkState.enabled
        NetworkState.enabled = true
        // SWITCH is posted only when already online with a previous network; on first start or
        // after onLost has cleared network, prev is null and BACK is posted.
        NetworkState.postUpdate(
            if (wasOnline && prev != null) TransitionType.SWITCH
            else TransitionType.BACK
        )
    }

    override fun onCapabilitiesChanged(net: Network, caps: NetworkCapabilities) {
        if (net != network) return
        val next = NetworkState.describeTransports(caps)
        NetworkState.status = next
        val prev = transport
        transport = next
        val nextHasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // This is true only on the false-to-true edge of VALIDATED, so repeated callbacks while
        // validated post nothing, and a transport change takes priority over it.
        val regainedInternet = nextHasInternet && !hasInternet
        hasInternet = nextHasInternet
        when {
            prev != null && prev != next -> {
                MirrorCache.invalidateMirror("transport $prev → $next")
                NetworkState.postUpdate(TransitionType.SWITCH)
            }
            regainedInternet -> {
                NetworkState.postUpdate(TransitionType.BACK)
            }
        }
    }

    override fun onLinkPropertiesChanged(net: Network, lp: LinkProperties) {
        if (net != network) return
        // interface name followed by its IPv4 addresses
        val next = lp.interfaceName.orEmpty() +
            lp.linkAddresses.filter { it.address is Inet4Address }
                .joinToString(",") { it.address.hostAddress.orEmpty() }
        val prev = address
        address = next
        // A null prev means this is the first reading after onAvailable, which only records the
        // address.
        if (prev != null && prev != next) {
            MirrorCache.invalidateMirror("address changed")
            NetworkState.postUpdate(TransitionType.SWITCH)
        }
    }

    override fun onLost(net: Network) {
        if (net != network) return
        network = null
        address = null
        transport = null
        hasInternet = false
        NetworkState.enabled = false
        NetworkState.status = "none"
        MirrorCache.invalidateMirror("network lost")
        NetworkState.postUpdate(TransitionType.LOST)
    }
}
