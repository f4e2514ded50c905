/*
 * Pairs a portal mod with a mine flag as a CardBuilder entry.
 */
package app.ui2

private data class Mod(val mod: PortalMod, val mine: Boolean) : CardBuilder()
