/*
 * Groups a numeric code, a URL string and a secure flag.
 */
package app.ui2

class LinkInfo(val code: Int, val url: String, val secure: Boolean)
