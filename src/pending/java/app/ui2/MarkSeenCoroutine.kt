/*
 * A suspend block that sends a seen action for a cheat report's player to the moderation store,
 * then hands the returned event and the view model to ModerationScreens.handleEvent. create copies
 * the three inputs into a fresh instance for a new continuation, and invoke starts it.
 * invokeSuspend either starts fresh (stateIndex 0) or resumes after performAction suspended
 * (stateIndex 1).
 */
package app.ui2

import json.Json
import kotlinx.coroutines.CoroutineScope
import app.lambda.LambdaAction
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class MarkSeenCoroutine(
    val view: ModerationStore,
    val viewText: ModCheatReport,
    val text: GameViewModel,
    d: Continuation<Unit>?
) : SuspendLambda(2, d), Function2<CoroutineScope, Continuation<Unit>?, Any?> {

    var stateIndex: Int = 0
    /**
     * Keeps the view model across the suspension so the resumed branch can still pass it on.
     */
    var view1: GameViewModel? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val typ = viewText
        val locus = text
        return MarkSeenCoroutine(view, typ, locus, completion as Continuation<Unit>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>?): Any? {
        return (create(p1, p2) as MarkSeenCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(value: Any?): Any? {
        var it: Any? = value
        val objData: Any? = COROUTINE_SUSPENDED
        val view: GameViewModel
        val fi: Int = this.stateIndex

        if (fi != 0) {
            if (fi == 1) {
                view = this.view1 as GameViewModel
                ResultKt.throwOnFailure(value)
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            ResultKt.throwOnFailure(value)
            view = text
            this.stateIndex = 1
            this.view1 = view

            val store = this.view
            // The request body has action set to seen and player_id set to the report's player id.
            val kq = Json.objectOf("action", "seen")
            val report = viewText
            val obj = kq.put("player_id", report.playerId)
            val localeRes: String = LocalizedText.localize("Отмечено: проверено.", "Marked as checked.")

            // The call gets the cheats section, the body, a localized confirmation text, true and
            // a LambdaAction of kind 28 on the store and report; if it suspends, the marker is
            // returned and the result later arrives as value.
            val output = store.performAction("cheats", obj, localeRes, true, LambdaAction(store, 28, report), this)
            if (output === objData) return objData
            it = output
        }

        // On either path it holds the action result, which must be an EventBase.
        ModerationScreens.handleEvent(view, it as EventBase)
        return Unit
    }
}
