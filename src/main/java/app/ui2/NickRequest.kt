/*
 * Holds a requested nickname, its status, an optional reason and optional creation and decision
 * times.
 */
package app.ui2

data class NickRequest(val new_nick: String, val status: String, val reason: String?, val created_ts: Double?, val decided_ts: Double?)
