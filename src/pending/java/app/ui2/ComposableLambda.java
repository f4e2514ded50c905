package app.ui2;

import java.util.Map;

/**
 * Content chosen by mode. Values 0 to 8 each pick their own screen, and any other value picks the
 * honor board.
 */
public final class ComposableLambda implements K4.Function2 {
    public final int mode;
    public final s0.MutableState state;
    public final GameViewModel viewModel;

    /**
     * Fixes mode at 3, which renders the medal tile.
     */
    public ComposableLambda(s0.MutableState state, GameViewModel viewModel) {
        this.mode = 3;
        this.state = state;
        this.viewModel = viewModel;
    }

    public ComposableLambda(GameViewModel viewModel, s0.MutableState state, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.mode) {
            case 0: {
                s0.o_2 composer = (s0.o_2) composerArg;
                // Every branch checks this first. When the low two bits of flagsArg equal 2 and
                // composer.D() returns true, composer.R() is called and no screen is rendered.
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    EmissionMode replayMode = EmissionMode.REPLAY;
                    composer.X(1722242910);
                    // A new StateUpdateAction2 is built only when composer.M() returns s0.l_2.a,
                    // and it is then handed to composer.h0. Otherwise the value M returned is
                    // reused.
                    Object remembered = composer.M();
                    if (remembered == s0.l_2.a) {
                        remembered = new StateUpdateAction2(5, this.state);
                        composer.h0(remembered);
                    }
                    K4.Function0 action = (K4.Function0) remembered;
                    // Every branch calls composer.q(false) after its X call and before the screen
                    // call.
                    composer.q(false);
                    GameScreens2.TutorialScreen(this.viewModel, replayMode, action, composer, 432, 0);
                }
                return x4.Unit.INSTANCE;
            }
            case 1: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    GameViewModel viewModel = this.viewModel;
                    Profile profile = viewModel.getPlayer();
                    // hasNick is true only when a player profile exists and its nick is non-null.
                    // A missing profile counts as no nick.
                    boolean hasNick = (profile != null ? profile.nick : null) != null;
                    composer.X(1722247581);
                    Object remembered = composer.M();
                    if (remembered == s0.l_2.a) {
                        remembered = new StateUpdateAction2(6, this.state);
                        composer.h0(remembered);
                    }
                    K4.Function0 action = (K4.Function0) remembered;
                    composer.q(false);
                    GameScreensKt.CallSignContent(viewModel, null, hasNick, null, action, composer, 24624, 8);
                }
                return x4.Unit.INSTANCE;
            }
            case 2: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    GameViewModel viewModel = this.viewModel;
                    Profile profile = viewModel.getPlayer();
                    boolean hasNick = (profile != null ? profile.nick : null) != null;
                    // Same content as mode 1. Only the key given to X and the StateUpdateAction2
                    // code 13 differ.
                    composer.X(-2009952844);
                    Object remembered = composer.M();
                    if (remembered == s0.l_2.a) {
                        remembered = new StateUpdateAction2(13, this.state);
                        composer.h0(remembered);
                    }
                    K4.Function0 action = (K4.Function0) remembered;
                    composer.q(false);
                    GameScreensKt.CallSignContent(viewModel, null, hasNick, null, action, composer, 24624, 8);
                }
                return x4.Unit.INSTANCE;
            }
            case 3: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // Renders nothing while state holds null. The labels map is null when
                    // getTicket returns null.
                    MedalInfo value = (MedalInfo) this.state.getValue();
                    if (value != null) {
                        StatsResponse stats = this.viewModel.getTicket();
                        ProfileScreens.renderMedalTile(value, stats != null ? (Map) stats.labels : null, true, composer, 384);
                    }
                }
                return x4.Unit.INSTANCE;
            }
            case 4: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    composer.X(360380119);
                    Object remembered = composer.M();
                    if (remembered == s0.l_2.a) {
                        // Modes 4 to the default branch repeat the same pattern, each with its own
                        // action type and code bound to state.
                        remembered = new StateResetAction(26, this.state);
                        composer.h0(remembered);
                    }
                    K4.Function0 action = (K4.Function0) remembered;
                    composer.q(false);
                    GameScreens2.RoundResultScreen(this.viewModel, action, composer, 48);
                }
                return x4.Unit.INSTANCE;
            }
            case 5: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    composer.X(-89677690);
                    Object remembered = composer.M();
                    if (remembered == s0.l_2.a) {
                        remembered = new ActionLambda(3, this.state);
                        composer.h0(remembered);
                    }
                    K4.Function0 action = (K4.Function0) remembered;
                    composer.q(false);
                    GameScreens.showCipherScreen(this.viewModel, action, composer, 48);
                }
                return x4.Unit.INSTANCE;
            }
            case 6: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    composer.X(1609310186);
                    Object remembered = composer.M();
                    if (remembered == s0.l_2.a) {
                        // Modes 6 and 7 remember a ValueSetter, which takes one argument, instead
                        // of a no-argument action.
                        remembered = new ValueSetter(9, this.state);
                        composer.h0(remembered);
                    }
                    K4.Function1 setter = (K4.Function1) remembered;
                    composer.q(false);
                    GameScreens3.showGlyphSetsScreen(this.viewModel, setter, composer, 48);
                }
                return x4.Unit.INSTANCE;
            }
            case 7: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    composer.X(1291015324);
                    Object remembered = composer.M();
                    if (remembered == s0.l_2.a) {
                        remembered = new ValueSetter(10, this.state);
                        composer.h0(remembered);
                    }
                    K4.Function1 setter = (K4.Function1) remembered;
                    composer.q(false);
                    GameScreens.renderDashboard(this.viewModel, setter, composer, 48);
                }
                return x4.Unit.INSTANCE;
            }
            case 8: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    composer.X(-1698062376);
                    Object remembered = composer.M();
                    if (remembered == s0.l_2.a) {
                        remembered = new ActionLambda(17, this.state);
                        composer.h0(remembered);
                    }
                    K4.Function0 action = (K4.Function0) remembered;
                    composer.q(false);
                    GameScreens.GameOverlay(this.viewModel, action, composer, 48);
                }
                return x4.Unit.INSTANCE;
            }
            default: {
                // Any mode outside 0 to 8, including negative ones, ends up here.
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    composer.X(-1951516062);
                    Object remembered = composer.M();
                    if (remembered == s0.l_2.a) {
                        remembered = new ActionLambda(21, this.state);
                        composer.h0(remembered);
                    }
                    K4.Function0 action = (K4.Function0) remembered;
                    composer.q(false);
                    GameScreens4.showHonorBoard(this.viewModel, action, composer, 48);
                }
                return x4.Unit.INSTANCE;
            }
        }
    }
}
