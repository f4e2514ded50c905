package app.ui2

/** One link of the endpoint config: its priority, URL and the "down" flag. */
typealias Endpoint = LinkInfo

/**
 * The endpoint config (bundled res/raw/snap, saved "endpoints.list" or the /v1/endpoints answer):
 * "ver", the "api" and "tiles" links and the "canon" API and tile URLs.
 */
class EndpointConfig(
    val version: Int,
    val apiLinks: List<LinkInfo>,
    val tileLinks: List<LinkInfo>,
    val fallbackNames: List<String>,
    val extraNames: List<String>,
) {
    /** Hosts of every URL in the config; URLs that do not parse are left out. */
    fun collectNames(): Set<String> =
        (apiLinks.map { it.url } + tileLinks.map { it.url } + fallbackNames + extraNames)
            .mapNotNull { EndpointRegistry.hostOf(it) }.toSet()
}
