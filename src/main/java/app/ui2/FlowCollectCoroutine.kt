/*
 * Returns the result of runner.collect called with block, suspending until that call finishes.
 */
package app.ui2

internal suspend fun flowCollectCoroutine(runner: TaskRunner, block: (Any?) -> Any?): Any? {
  return runner.collect(block)
}
