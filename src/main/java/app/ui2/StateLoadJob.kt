/*
 * Suspends on the API state load with false and returns its result.
 */
package app.ui2

private class StateLoadJob { suspend fun run(): Any? = ApiClient.loadState(false) }
