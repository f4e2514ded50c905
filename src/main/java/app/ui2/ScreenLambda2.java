/*
 * Composable content for the link target list. Index 0 builds three remembered callbacks over the
 * captured view model, portal, link mode, item list and eight MutableStates, then calls
 * LinkPlanner.LinkTargetList. Any other index wraps a fresh index-0 instance in Theme.fontScaleCap
 * with PlaybackSpeed.LIST. The MutableStates are shared by several callbacks, so a write made by
 * one callback is visible to the others on their next read. The replace groups must keep their
 * order, because remembered slots are matched by position.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ScreenLambda2 implements Function2 {
    public final int index;
    public final GameViewModel $state;
    public final Portal $viewModel;
    public final LinkMode $repository;
    /**
     * changedInstance compares by identity, so changing this list in place does not rebuild the
     * callback that uses it; only a different list object does.
     */
    public final ArrayList $items;
    public final MutableState $r;
    public final MutableState $p;
    public final MutableState $q;
    public final MutableState $u;
    public final MutableState $cv;
    public final MutableState $mid;
    public final MutableState $s;
    public final MutableState $t;

    public ScreenLambda2(GameViewModel gameViewModel, Portal portal, LinkMode linkMode, ArrayList arrayList, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, int i) {
        this.index = i;
        this.$state = gameViewModel;
        this.$viewModel = portal;
        this.$repository = linkMode;
        this.$items = arrayList;
        this.$r = mutableState;
        this.$p = mutableState2;
        this.$q = mutableState3;
        this.$u = mutableState4;
        this.$cv = mutableState5;
        this.$mid = mutableState6;
        this.$s = mutableState7;
        this.$t = mutableState8;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        switch (this.index) {
            case 0:
                // When the low two bits are 2 and the composer is skipping, the old output is
                // kept; with bits 3, or when the composer is not skipping, the body runs.
                if ((((Number) o1).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Set set = LinkPlanner.specialPortalTypes;
                    // The Integer may be null; it is passed through as-is.
                    Integer nB = (Integer) this.$r.getValue();
                    composer.startReplaceGroup(1461019618);
                    // Uses | rather than ||, so composer.changedInstance is called on all three objects on every
                    // pass and the call count never varies.
                    boolean zI = composer.changedInstance(this.$state) | composer.changedInstance(this.$viewModel) | composer.changedInstance(this.$repository);
                    Object objM = composer.rememberedValue();
                    // Rebuilt when any check is true or the slot holds Composer.Empty; otherwise the
                    // cached callback is reused.
                    if (zI || objM == Composer.Companion.getEmpty()) {
                        objM = new UiCallbackLambda(this.$repository, this.$p, this.$state, this.$viewModel, 5);
                        composer.updateRememberedValue(objM);
                    }
                    Function1 function1 = (Function1) objM;
                    composer.endReplaceGroup();
                    // This value is read once per composition; the callback built next holds the
                    // $q holder instead, so it always sees the latest value.
                    List listValue = (List) this.$q.getValue();
                    composer.startReplaceGroup(1461021063);
                    Object objM2 = composer.rememberedValue();
                    // Created once and never rebuilt, because it depends only on a state holder.
                    if (objM2 == Composer.Companion.getEmpty()) {
                        objM2 = new MapStateSetter(11, this.$q);
                        composer.updateRememberedValue(objM2);
                    }
                    Function0 function0 = (Function0) objM2;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(1461021732);
                    // This check covers the plain objects; the MutableStates need no check because
                    // their holders never change identity.
                    boolean zI2 = composer.changedInstance(this.$viewModel) | composer.changedInstance(this.$state) | composer.changedInstance(this.$repository) | composer.changedInstance(this.$items);
                    Object objM3 = composer.rememberedValue();
                    if (zI2 || objM3 == Composer.Companion.getEmpty()) {
                        LevelSelectAction ql = new LevelSelectAction(this.$u, this.$cv, this.$viewModel, this.$state, this.$repository, this.$items, this.$p, this.$r, this.$mid, this.$s, this.$t);
                        composer.updateRememberedValue(ql);
                        objM3 = ql;
                    }
                    Function1 function12 = (Function1) objM3;
                    composer.endReplaceGroup();
                    // The trailing integer is passed unchanged as the flags argument.
                    LinkPlanner.LinkTargetList(this.$state, this.$viewModel, nB, function1, listValue, function0, function12, composer, 196608);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            default:
                if ((((Number) o1).intValue() & 3) != 2 || !composer.getSkipping()) {
                    PlaybackSpeed playbackSpeed = PlaybackSpeed.LIST;
                    // rememberComposableLambda keeps the same lambda object across recompositions
                    // and only replaces its body with this new index-0 instance, so the inner
                    // content is not recreated each time.
                    Theme.fontScaleCap(playbackSpeed, ComposableLambdaKt.rememberComposableLambda(-2065589898, true, new ScreenLambda2(this.$state, this.$viewModel, this.$repository, this.$items, this.$r, this.$p, this.$q, this.$u, this.$cv, this.$mid, this.$s, this.$t, 0), composer, 54), composer, 54);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
