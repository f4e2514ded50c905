/*
 * Suspends while Repository.load runs and returns its result unchanged.
 */
package app.ui2

suspend fun suspendWait(): Any? = Repository.load()
