/*
 * Groups owned, total and unread counts with a nullable copies count.
 */
package app.ui2

data class InsertsSummary(val owned: Int, val total: Int, val unread: Int, val copies: Int?)
