package app.ui2

/**
 * Equality compares the flag and the list contents together.
 */
private data class LinksKey(val on: Boolean, val links: List<PortalLink>)
