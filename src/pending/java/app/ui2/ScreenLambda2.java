package app.ui2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Index 0 renders the link target list. Any other index wraps an index-0 copy in a LIST responsive
 * layout, passing every captured value through unchanged.
 */
public final class ScreenLambda2 implements Function2 {
    public final int index;
    public final GameViewModel $state;
    public final Portal $viewModel;
    public final LinkMode $repository;
    public final ArrayList $items;
    public final s0.U_2 $r;
    public final s0.U_2 $p;
    public final s0.U_2 $q;
    public final s0.U_2 $u;
    public final s0.U_2 $cv;
    public final s0.U_2 $mid;
    public final s0.U_2 $s;
    public final s0.U_2 $t;

    /**
     * The default branch rebuilds this class with these arguments in this exact order and index 0.
     * Keep the constructor and that call in step.
     */
    public ScreenLambda2(GameViewModel gameViewModel, Portal portal, LinkMode linkMode, ArrayList arrayList, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, s0.U_2 mutableState5, s0.U_2 mutableState6, s0.U_2 mutableState7, s0.U_2 mutableState8, int i) {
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
        s0.o_2 composer = (s0.o_2) o;
        switch (this.index) {
            case 0:
                if ((((Number) o1).intValue() & 3) != 2 || !composer.D()) {
                    Set set = LinkPlanner.specialPortalTypes;
                    Integer nB = (Integer) this.$r.getValue();
                    composer.X(1461019618);
                    // Uses | rather than ||, so composer.i is called on all three objects on every
                    // pass and the call count never varies.
                    boolean zI = composer.i(this.$state) | composer.i(this.$viewModel) | composer.i(this.$repository);
                    Object objM = composer.M();
                    // Rebuilt when any check is true or the slot holds s0.l_2.a; otherwise the
                    // cached callback is reused.
                    if (zI || objM == s0.l_2.a) {
                        objM = new UiCallbackLambda(this.$repository, this.$p, this.$state, this.$viewModel, 5);
                        composer.h0(objM);
                    }
                    Function1 function1 = (Function1) objM;
                    composer.q(false);
                    List listValue = (List) this.$q.getValue();
                    composer.X(1461021063);
                    Object objM2 = composer.M();
                    // Captures only $q, so it is created once and never rebuilt.
                    if (objM2 == s0.l_2.a) {
                        objM2 = new MapStateSetter(11, this.$q);
                        composer.h0(objM2);
                    }
                    Function0 function0 = (Function0) objM2;
                    composer.q(false);
                    composer.X(1461021732);
                    // $items joins the three objects here because LevelSelectAction captures it as
                    // well.
                    boolean zI2 = composer.i(this.$viewModel) | composer.i(this.$state) | composer.i(this.$repository) | composer.i(this.$items);
                    Object objM3 = composer.M();
                    if (zI2 || objM3 == s0.l_2.a) {
                        // Eleven captured values go in; their order must match LevelSelectAction's
                        // constructor.
                        LevelSelectAction ql = new LevelSelectAction(this.$u, this.$cv, this.$viewModel, this.$state, this.$repository, this.$items, this.$p, this.$r, this.$mid, this.$s, this.$t);
                        composer.h0(ql);
                        objM3 = ql;
                    }
                    Function1 function12 = (Function1) objM3;
                    composer.q(false);
                    LinkPlanner.LinkTargetList(this.$state, this.$viewModel, nB, function1, listValue, function0, function12, composer, 196608);
                } else {
                    composer.R();
                }
                break;
            default:
                if ((((Number) o1).intValue() & 3) != 2 || !composer.D()) {
                    PlaybackSpeed playbackSpeed = PlaybackSpeed.LIST;
                    Theme.responsiveLayout(playbackSpeed, A0.h_2.b(-2065589898, new ScreenLambda2(this.$state, this.$viewModel, this.$repository, this.$items, this.$r, this.$p, this.$q, this.$u, this.$cv, this.$mid, this.$s, this.$t, 0), composer), composer, 54);
                } else {
                    composer.R();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
