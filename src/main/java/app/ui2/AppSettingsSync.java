/*
 * Copies the owner view model's premium flag into SoundManager.daytime and then asks the sound
 * manager to refresh. create builds a fresh instance bound to the same GameViewModel for each
 * launch, invoke runs that instance with Unit, and invokeSuspend does all the work in one step
 * without suspending.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AppSettingsSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel owner;

    public AppSettingsSync(GameViewModel gameViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = gameViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppSettingsSync(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppSettingsSync) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any sound state changes.
        ResultKt.throwOnFailure(obj);
        SoundManager soundManager = SoundManager.INSTANCE;
        // The static flag is set before refresh is called, so the refresh runs after the flag
        // already has its new value.
        SoundManager.daytime = this.owner.isPremium();
        soundManager.refresh();
        return Unit.INSTANCE;
    }
}
