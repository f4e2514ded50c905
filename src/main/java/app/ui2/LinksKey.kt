package app.ui2

/**
 * Equality compares the flag and the list contents together.
 */
data class LinksKey(val on: Boolean, val links: List<PortalLink>) {
    // The links first, as the overlay builds the key.
    constructor(links: List<PortalLink>, on: Boolean) : this(on, links)
}
