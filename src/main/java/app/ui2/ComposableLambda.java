package app.ui2;

import java.util.Map;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Content chosen by mode. Values 0 to 8 each pick their own screen, and any other value picks the
 * honor board.
 */
public final class ComposableLambda implements Function2 {
    public final int mode;
    public final MutableState state;
    public final GameViewModel viewModel;

    /**
     * Fixes mode at 3, which renders the medal tile.
     */
    public ComposableLambda(MutableState state, GameViewModel viewModel) {
        this.mode = 3;
        this.state = state;
        this.viewModel = viewModel;
    }

    public ComposableLambda(GameViewModel viewModel, MutableState state, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // Every branch checks this first. When the low two bits of flagsArg equal 2 and
                // composer.getSkipping() returns true, composer.skipToGroupEnd() is called and no screen is rendered.
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    EmissionMode replayMode = EmissionMode.REPLAY;
                    composer.startReplaceGroup(1722242910);
                    // A new StateUpdateAction2 is built only when composer.rememberedValue() returns Composer.Empty,
                    // and it is then handed to composer.updateRememberedValue. Otherwise the value M returned is
                    // reused.
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new StateUpdateAction2(5, this.state);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 action = (Function0) remembered;
                    // Every branch calls composer.endReplaceGroup() after its X call and before the screen
                    // call.
                    composer.endReplaceGroup();
                    GameScreens2.TutorialScreen(this.viewModel, replayMode, action, composer, 432, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    GameViewModel viewModel = this.viewModel;
                    Profile profile = viewModel.getPlayer();
                    // hasNick is true only when a player profile exists and its nick is non-null.
                    // A missing profile counts as no nick.
                    boolean hasNick = (profile != null ? profile.nick : null) != null;
                    composer.startReplaceGroup(1722247581);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new StateUpdateAction2(6, this.state);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 action = (Function0) remembered;
                    composer.endReplaceGroup();
                    GameScreensKt.CallSignContent(viewModel, null, hasNick, null, action, composer, 24624, 8);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    GameViewModel viewModel = this.viewModel;
                    Profile profile = viewModel.getPlayer();
                    boolean hasNick = (profile != null ? profile.nick : null) != null;
                    // Same content as mode 1. Only the key given to X and the StateUpdateAction2
                    // code 13 differ.
                    composer.startReplaceGroup(-2009952844);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new StateUpdateAction2(13, this.state);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 action = (Function0) remembered;
                    composer.endReplaceGroup();
                    GameScreensKt.CallSignContent(viewModel, null, hasNick, null, action, composer, 24624, 8);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Renders nothing while state holds null. The labels map is null when
                    // getTicket returns null.
                    MedalInfo value = (MedalInfo) this.state.getValue();
                    if (value != null) {
                        StatsResponse stats = this.viewModel.getTicket();
                        ProfileScreens.renderMedalTile(value, stats != null ? (Map) stats.labels : null, true, composer, 384);
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(360380119);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        // Modes 4 to the default branch repeat the same pattern, each with its own
                        // action type and code bound to state.
                        remembered = new StateResetAction(26, this.state);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 action = (Function0) remembered;
                    composer.endReplaceGroup();
                    GameScreens2.RoundResultScreen(this.viewModel, action, composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-89677690);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ActionLambda(3, this.state);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 action = (Function0) remembered;
                    composer.endReplaceGroup();
                    GameScreens.showCipherScreen(this.viewModel, action, composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(1609310186);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        // Modes 6 and 7 remember a ValueSetter, which takes one argument, instead
                        // of a no-argument action.
                        remembered = new ValueSetter(9, this.state);
                        composer.updateRememberedValue(remembered);
                    }
                    Function1 setter = (Function1) remembered;
                    composer.endReplaceGroup();
                    GameScreens3.showGlyphSetsScreen(this.viewModel, setter, composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(1291015324);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ValueSetter(10, this.state);
                        composer.updateRememberedValue(remembered);
                    }
                    Function1 setter = (Function1) remembered;
                    composer.endReplaceGroup();
                    GameScreens.renderDashboard(this.viewModel, setter, composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-1698062376);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ActionLambda(17, this.state);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 action = (Function0) remembered;
                    composer.endReplaceGroup();
                    GameScreens.GameOverlay(this.viewModel, action, composer, 48);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any mode outside 0 to 8, including negative ones, ends up here.
                Composer composer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-1951516062);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ActionLambda(21, this.state);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 action = (Function0) remembered;
                    composer.endReplaceGroup();
                    GameScreens4.showHonorBoard(this.viewModel, action, composer, 48);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
