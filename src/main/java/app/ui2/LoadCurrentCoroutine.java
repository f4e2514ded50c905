/*
 * A coroutine body that refreshes the notification setting, launches pending work for the session,
 * and marks notices read for the current player. It has no suspension points, so invokeSuspend
 * runs straight through in one call.
 */
package app.ui2;

import android.content.Context;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LoadCurrentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel session;
    public LoadCurrentCoroutine(GameViewModel session, Continuation d) {
        super(2, d);
        this.session = session;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new LoadCurrentCoroutine(session, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // create builds a fresh instance bound to the given continuation, so each launch runs on
        // its own copy holding the same session.
        LoadCurrentCoroutine d = (LoadCurrentCoroutine)create((CoroutineScope)p1, (Continuation)p2);
        Unit unit = Unit.INSTANCE;
        d.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object $result) {
        // Rethrows when resumed with a failure, before any side effect runs.
        ResultKt.throwOnFailure($result);
        Context appContext = EventsNotifications.context;
        EventsNotifications.refreshNotificationsEnabled();
        
        GameViewModel viewModel = session;
        GameScreens2.launchPendingWork(viewModel);
        
        NoticeStore2 notices = NoticeStore2.INSTANCE;
        Profile player = viewModel.getPlayer();
        // With no player, null is passed; otherwise the player's id is boxed, so id 7 becomes
        // Integer 7.
        notices.markRead(player != null ? new Integer(player.id) : null);
        
        return Unit.INSTANCE;
    }
}
