package app.ui2;

import android.view.View;
import java.util.Map;

public final class ScreenContent implements K4.e_2 {
    public final boolean $active;
    public final Portal $config;
    public final boolean $showClose;
    public final boolean $showSearch;
    public final Map $locations;
    public final s0.U_2 $loading;
    public final View $rootView;
    public final T4.v_2 $scope;
    public final s0.Z_2 $selectedIndex$delegate;
    public final s0.Z_2 $step$delegate;
    public final int $themeMode;
    public final s0.U_2 $title;
    public final GameViewModel $viewModel;
    public final s0.U_2 $visible;
    public final s0.U_2 $showFooter;

    public ScreenContent(boolean z, int i, GameViewModel gameViewModel, Portal portal, boolean z2, boolean z3, Map map, View view, T4.v_2 coroutineScope, s0.U_2 mutableState, s0.Z_2 mutableIntState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, s0.Z_2 mutableIntState2) {
        this.$active = z;
        this.$themeMode = i;
        this.$viewModel = gameViewModel;
        this.$config = portal;
        this.$showClose = z2;
        this.$showSearch = z3;
        this.$locations = map;
        this.$rootView = view;
        this.$scope = coroutineScope;
        this.$title = mutableState;
        this.$step$delegate = mutableIntState;
        this.$visible = mutableState2;
        this.$loading = mutableState3;
        this.$showFooter = mutableState4;
        this.$selectedIndex$delegate = mutableIntState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // When the low two bits of the flags equal 2 and composer.D() holds, only composer.R()
        // runs and nothing below is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            // Enter and exit transitions are rebuilt on every pass that reaches here, each
            // combining two parts with the same timing arguments.
            V.O_2 enterTransitionA = V.J_2.b(W.d_2.p(200, 6, null), 2).a(V.J_2.a(W.d_2.p(200, 6, null), 14));
            V.P_2 exitTransitionC = V.J_2.c(W.d_2.p(200, 6, null), 2).a(V.J_2.f(W.d_2.p(200, 6, null), 14));
            boolean z = this.$active;
            // Every captured value and state holder is forwarded unchanged to
            // ResourceVisibilityContent. A new field here must also be passed through to keep both
            // in step.
            A0.c_2 composableLambdaB = A0.h_2.b(-292918154, new ResourceVisibilityContent(this.$themeMode, this.$viewModel, this.$config, this.$showClose, this.$showSearch, this.$locations, this.$rootView, this.$scope, this.$title, this.$step$delegate, this.$visible, this.$loading, this.$showFooter, this.$selectedIndex$delegate), composer);
            // $active decides visibility, and the content lambda above is shown or hidden with the
            // transitions built above.
            androidx.compose.animation.a_2.b(c0.w_2.a, z, null, enterTransitionA, exitTransitionC, null, composableLambdaB, composer, 1600512, 18);
        }
        return x4.n_2.a;
    }
}
