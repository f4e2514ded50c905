/*
 * Composable content lambda that shows or hides a screen section with AnimatedVisibility inside a
 * column scope, driven by the captured active flag. The section enters by fading in while
 * expanding from the bottom and exits by fading out while shrinking toward the bottom. Each
 * transition lasts 200 ms with fast-out-slow-in easing. The section itself is a remembered
 * composable lambda wrapping ResourceVisibilityContent, which receives every other captured value:
 * theme mode, view model, portal, flags, location map, root view, scope and the shared state
 * holders.
 */
package app.ui2;

import android.view.View;
import java.util.Map;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.ui.Alignment;

public final class ScreenContent implements Function2 {
    /**
     * Only this flag drives visibility here; every other field is passed through to the inner
     * content.
     */
    public final boolean $active;
    public final Portal $config;
    public final boolean $showClose;
    public final boolean $showSearch;
    public final Map $locations;
    public final MutableState $loading;
    public final View $rootView;
    public final CoroutineScope $scope;
    public final MutableIntState $selectedIndex$delegate;
    public final MutableIntState $step$delegate;
    public final int $themeMode;
    public final MutableState $title;
    public final GameViewModel $viewModel;
    public final MutableState $visible;
    public final MutableState $showFooter;

    public ScreenContent(boolean z, int i, GameViewModel gameViewModel, Portal portal, boolean z2, boolean z3, Map map, View view, CoroutineScope coroutineScope, MutableState mutableState, MutableIntState mutableIntState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableIntState mutableIntState2) {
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
        Composer composer = (Composer) obj;
        // When the low two bits of the flags equal 2 and composer.getSkipping() holds, only composer.skipToGroupEnd()
        // runs and nothing below is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Both transitions clip while resizing. The height lambda returning 0 makes the
            // expansion start from zero height, anchored at the bottom edge, while alpha rises
            // from 0.
            EnterTransition enterTransitionA = EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(200, 0, EasingKt.getFastOutSlowInEasing()), 0.0f).plus(EnterExitTransitionKt.expandVertically(AnimationSpecKt.tween(200, 0, EasingKt.getFastOutSlowInEasing()), Alignment.Companion.getBottom(), true, h -> 0));
            // Mirrors the enter transition: alpha falls to 0 and the height shrinks to zero toward
            // the bottom.
            ExitTransition exitTransitionC = EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(200, 0, EasingKt.getFastOutSlowInEasing()), 0.0f).plus(EnterExitTransitionKt.shrinkVertically(AnimationSpecKt.tween(200, 0, EasingKt.getFastOutSlowInEasing()), Alignment.Companion.getBottom(), true, h -> 0));
            boolean z = this.$active;
            // rememberComposableLambda keeps one lambda instance across recompositions under key
            // -292918154 and updates its captured block, so the inner content is not handed a new
            // lambda on every pass.
            androidx.compose.runtime.internal.ComposableLambda composableLambdaB = ComposableLambdaKt.rememberComposableLambda(-292918154, true, new ResourceVisibilityContent(this.$themeMode, this.$viewModel, this.$config, this.$showClose, this.$showSearch, this.$locations, this.$rootView, this.$scope, this.$title, this.$step$delegate, this.$visible, this.$loading, this.$showFooter, this.$selectedIndex$delegate), composer, 54);
            // Passing ColumnScopeInstance as the receiver selects the column overload of
            // AnimatedVisibility, which uses the transitions and content built above.
            AnimatedVisibilityKt.AnimatedVisibility(ColumnScopeInstance.INSTANCE, z, null, enterTransitionA, exitTransitionC, null, (Function3) composableLambdaB, composer, 1600512, 18);
        }
        return Unit.INSTANCE;
    }
}
