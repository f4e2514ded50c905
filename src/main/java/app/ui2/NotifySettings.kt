/*
 * Holds three notification toggles, plus nullable quiet-hour bounds and a nullable tz value.
 */
package app.ui2

data class NotifySettings(val attack: Boolean, val linksFields: Boolean, val push: Boolean, val quietFrom: Int?, val quietTo: Int?, val tz: Int?)
