package app.ui2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Compose content that renders the results list inside a group keyed by id.
 */
public final class ScreenContent3 implements Function2 {
    public final long id;
    public final List items;
    public final s0.U_2 title;
    public final boolean enabled;
    public final XH sessionState;
    public final s0.U_2 filterState;
    public final s0.U_2 sortState;
    public final s0.U_2 expandedState;
    public final s0.Z_2 shape;
    public final Function0 onBack;
    public final A0.c_2 footer;

    public ScreenContent3(
            long id,
            List items,
            s0.U_2 title,
            boolean enabled,
            s0.Z_2 shape,
            XH sessionState,
            Function0 onBack,
            s0.U_2 expandedState,
            s0.U_2 filterState,
            s0.U_2 sortState,
            A0.c_2 footer) {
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
        s0.o_2 composer = (s0.o_2) composerValue;
        // When the low two flag bits equal 2 and composer.D() is true, R() runs instead of the
        // body.
        if ((((Number) iVal).intValue() & 3) != 2 || !composer.D()) {
            // Opens the id-keyed group closed by q(false) below; the two calls must stay paired on
            // this path.
            composer.V(-1840129381, id);
            List results = items;
            // An empty items list is swapped for the list built from EmptyHolder.EMPTY before it
            // is passed on.
            if (results.isEmpty()) {
                results = U0.c_2.B(EmptyHolder.EMPTY);
            }
            // title must hold a Boolean; it is unboxed and passed as the second ResultsList
            // argument.
            boolean dismissOnOutside = (boolean) title.getValue();
            int shapeState = shape.h();

            composer.X(-1840123792);
            boolean keyChanged = composer.g(expandedState);
            Object keyValue = composer.M();
            Object empty = s0.l_2.a;
            // The action is rebuilt when expandedState changes or nothing is remembered yet;
            // otherwise the cached one is reused.
            if (keyChanged || keyValue == empty) {
                keyValue = new StateUpdateAction2(28, expandedState);
                composer.h0(keyValue);
            }
            Function0 onScroll = (Function0) keyValue;

            // This slot has no change check, so the setter keeps the first filterState it was
            // built with.
            Object keyValue2 = p2.a_2.i(-1840122859, composer, false);
            if (keyValue2 == empty) {
                keyValue2 = new StateSetterFunction(12, filterState);
                composer.h0(keyValue2);
            }
            Function1 onRemove = (Function1) keyValue2;
            composer.q(false);

            A0.c_2 content = A0.h_2.b(
                    -278119309,
                    new SignInContentLambda(sortState, 2, footer),
                    composer);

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
            // Closes the group opened by V(-1840129381, id).
            composer.q(false);
            return Unit.INSTANCE;
        } else {
            composer.R();
            return Unit.INSTANCE;
        }
    }
}
