/*
 * Holds one legal document's version, optional required flag, link and acceptance value.
 */
package app.ui2

data class LegalInfo(val version: String, val required: Boolean?, val url: String?, val accepted: String?)
