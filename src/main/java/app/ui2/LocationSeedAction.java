/*
 * Coroutine body that seeds a PinController with a known location as its fallback point. invoke
 * builds a fresh copy through create and runs invokeSuspend straight away, returning Unit whatever
 * that step returns.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;

public final class LocationSeedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LatLon $location;
    public final PinController $state;

    public LocationSeedAction(PinController pinController, LatLon latLon, Continuation continuation) {
        super(2, continuation);
        this.$state = pinController;
        this.$location = latLon;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new LocationSeedAction(this.$state, this.$location, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        LocationSeedAction action = (LocationSeedAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(obj);
        PinController pinController = this.$state;
        // Seed the fallback point only while nothing else is shown and no fix is known yet
        if (pinController.getDisplayPoint() == null) {
            LatLon latLon = this.$location;
            // A null location leaves the controller unchanged.
            if (latLon != null) {
                MutableState fallbackState = pinController.fallbackPoint;
                // The fallback value is checked too, so a second run does not replace a point
                // already seeded.
                if ((LatLon) fallbackState.getValue() == null && pinController.currentFix.getValue() == null) {
                    fallbackState.setValue(latLon);
                    // Runs after fallbackState holds the new point, so the point is already in
                    // place when applyFallbackPoint is called.
                    pinController.applyFallbackPoint();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
