/*
 * Carries a complaint's reason, label and note, any of which may be null.
 */
package app.ui2

data class ModNickComplaint(val reason: String?, val label: String?, val note: String?)
