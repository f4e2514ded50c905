/*
 * Wraps ApiClient.fetchContentPack as a suspend lambda with no arguments.
 */
package app.ui2

private class SuspendTask : suspend () -> ContentPack? {
    override suspend operator fun invoke(): ContentPack? = ApiClient.fetchContentPack()
}
