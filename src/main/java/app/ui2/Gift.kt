/*
 * Immutable bundle of item counts with xm, xmOver and ap amounts.
 */
package app.ui2

internal data class Gift(val items: Map<String,Int>, val xm:Int, val xmOver:Int, val ap:Int)
