/*
 * Profile event carrying a PlayerProfile3 value in r.
 */
package app.ui2

data class NickReset(val r: PlayerProfile3) : ProfileEvent()
