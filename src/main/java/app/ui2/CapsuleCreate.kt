/*
 * Returns a deferred capsule_create request for one kind, passing -1 for that kind only when its
 * config sets spendAll.
 */
package app.ui2

fun capsuleCreate(api: GameViewModel, kind: CapsuleCodeBtn): suspend () -> Any? = {
    val kindId = kind.id
    val payload = jsonObjectOf("kind" to kindId)
    val spendAll = api.capsuleConfig()?.kinds?.get(kindId)?.spendAll == true
    val args = if (spendAll) CapsuleArgs(mapOf(kindId to -1)) else CapsuleArgs()
    api.requestOperaInventoryNotify("capsule_create", payload, args)
}
