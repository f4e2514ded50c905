/*
 * Immutable value holding two analytics flags and nullable notification settings.
 */
package app.ui2

data class MeSettings(
    val analytics: Boolean,
    val analyticsAllowed: Boolean,
    val notify: NotifySettings?,
)
