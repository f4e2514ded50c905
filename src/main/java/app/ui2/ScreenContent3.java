/*
 * Composable body that sends a results list to DialogUi.ResultsList inside a movable group keyed
 * by id. It reads the title flag and the shape int. It also builds a scroll callback and a remove
 * callback, each remembered in its own replace group, and wraps footer and sortState in a
 * SignInContentLambda kept by rememberComposableLambda. Every start-group call is matched by an
 * end-group call in the same order. Changing that order would throw the composer's slot positions
 * out of step.
 */
package app.ui2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.collections.CollectionsKt;

public final class ScreenContent3 implements Function2 {
    public final long id;
    public final List items;
    public final MutableState title;
    public final boolean enabled;
    public final SheetNavigator sessionState;
    public final MutableState filterState;
    public final MutableState sortState;
    public final MutableState expandedState;
    public final MutableIntState shape;
    public final Function0 onBack;
    public final androidx.compose.runtime.internal.ComposableLambda footer;

    public ScreenContent3(
            long id,
            List items,
            MutableState title,
            boolean enabled,
            MutableIntState shape,
            SheetNavigator sessionState,
            Function0 onBack,
            MutableState expandedState,
            MutableState filterState,
            MutableState sortState,
            androidx.compose.runtime.internal.ComposableLambda footer) {
        this.id = id;
        this.items = items;
        this.title = title;
        this.enabled = enabled;
        this.shape = shape;
        this.sessionState = sessionState;
        this.onBack = onBack;
        this.expandedState = expandedState;
        this.filterState = filterState;
        this.sortState = sortState;
        this.footer = footer;
    }

    @Override
    public final Object invoke(Object composerValue, Object iVal) {
        Composer composer = (Composer) composerValue;
        // When the low two flag bits equal 2 and composer.getSkipping() is true, skipToGroupEnd() runs instead of the
        // body.
        if ((((Number) iVal).intValue() & 3) != 2 || !composer.getSkipping()) {
            composer.startMovableGroup(-1840129381, id);
            List results = items;
            // An empty list is replaced by a one-item list of EmptyHolder.EMPTY, so ResultsList
            // always gets at least one entry.
            if (results.isEmpty()) {
                results = CollectionsKt.listOf(EmptyHolder.EMPTY);
            }
            // title must hold a Boolean, since the unboxing cast throws on null or any other type.
            boolean dismissOnOutside = (boolean) title.getValue();
            int shapeState = shape.getIntValue();

            composer.startReplaceGroup(-1840123792);
            // The scroll callback is rebuilt on first composition and whenever composer.changed
            // reports a different expandedState. It therefore always closes over the current state
            // object.
            boolean keyChanged = composer.changed(expandedState);
            Object keyValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (keyChanged || keyValue == empty) {
                keyValue = new StateUpdateAction2(28, expandedState);
                composer.updateRememberedValue(keyValue);
            }
            Function0 onScroll = (Function0) keyValue;

            composer.endReplaceGroup(); composer.startReplaceGroup(-1840122859); Object keyValue2 = composer.rememberedValue();
            // Only an empty slot creates the remove callback, so later compositions reuse the
            // first instance built around filterState.
            if (keyValue2 == empty) {
                keyValue2 = new StateSetterFunction(12, filterState);
                composer.updateRememberedValue(keyValue2);
            }
            Function1 onRemove = (Function1) keyValue2;
            composer.endReplaceGroup();

            // rememberComposableLambda keeps one lambda for this key and refreshes its block on
            // each composition. 54 (0b110110) is the changed mask for this call.
            androidx.compose.runtime.internal.ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(-278119309, true,
                    new SignInContentLambda(sortState, 2, footer),
                    composer, 54);

            // The closing integer is the packed changed mask for ResultsList's parameters.
            DialogUi.ResultsList(
                    results,
                    dismissOnOutside,
                    enabled,
                    shapeState,
                    sessionState,
                    onBack,
                    onScroll,
                    onRemove,
                    content,
                    composer,
                    113246208);
            composer.endReplaceGroup();
            return Unit.INSTANCE;
        } else {
            // The skip path opens no groups, so there is nothing to close.
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
    }
}
