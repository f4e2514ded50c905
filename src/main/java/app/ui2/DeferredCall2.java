/*
 * Stores the arguments of one composable call and replays that call each time it is invoked with a
 * composer. The kind field picks one of seven targets: sign-out dialog, message banner, switch
 * countdown, choice dialog, entry card, indicator or permission message. Three Object slots and a
 * boolean hold the arguments. Each constructor fills the slots in its own order, and each branch
 * of invoke reads them back with casts that must match.
 */
package app.ui2;

import app.ui2.button.ButtonStyle;
import app.ui2.button.ButtonTone;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DeferredCall2 implements Function2 {
    /**
     * Values 0 to 5 select a branch. Any other value goes to the permission message, including 6,
     * which the String and Function1 constructor sets.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;

    /**
     * This is the only constructor that takes kind from the caller, as its last argument, and the
     * only way to reach kinds 1 and 2. The caller must match the slot types that kind expects,
     * e.g. kind 1 needs Strings in first and second and a Function0 in third.
     */
    public DeferredCall2(final Object obj, final Object obj2, final boolean z, final Function0 function0, final int i, final int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.flag = z;
        this.third = function0;
    }

    /**
     * Sets kind 6, which is handled by the default branch. The second string goes to third and the
     * Function1 goes to second, the slots the default branch reads back.
     */
    public DeferredCall2(final String str, final String str2, final boolean z, final Function1 function1, final int i) {
        this.kind = 6;
        this.first = str;
        this.third = str2;
        this.flag = z;
        this.second = function1;
    }

    /**
     * Sets kind 4: the view model goes to first, the card to third and the string to second.
     */
    public DeferredCall2(final GameViewModel gameViewModel, final InsertCard insertCard, final String str, final boolean z, final int i) {
        this.kind = 4;
        this.first = gameViewModel;
        this.third = insertCard;
        this.second = str;
        this.flag = z;
    }

    /**
     * Sets kind 0: the first Function0 is kept in third and the second one in second, matching the
     * argument order that showSignOutDialog receives in invoke.
     */
    public DeferredCall2(final GameViewModel gameViewModel, final boolean z, final Function0 function0, final Function0 function1, final int i) {
        this.kind = 0;
        this.first = gameViewModel;
        this.flag = z;
        this.third = function0;
        this.second = function1;
    }

    /**
     * Sets kind 5: the modifier companion goes to first, the style to third and the tone to
     * second.
     */
    public DeferredCall2(final boolean z, final Modifier.Companion modifierCompanion, final ButtonStyle buttonStyle, final ButtonTone buttonTone, final int i) {
        this.kind = 5;
        this.flag = z;
        this.first = modifierCompanion;
        this.third = buttonStyle;
        this.second = buttonTone;
    }

    /**
     * Sets kind 3: the callback goes to third, the title to first and the list to second.
     */
    public DeferredCall2(final boolean z, final Function0 function0, final String str, final List list, final int i) {
        this.kind = 3;
        this.flag = z;
        this.third = function0;
        this.first = str;
        this.second = list;
    }

    @Override // Function2
    public final Object invoke(final Object composerObj, Object flagsObj) {
        final int mode = this.kind;
        final Composer composer = (Composer) composerObj;
        flagsObj = ((Integer) flagsObj).intValue();
        switch (mode) {
            case 0: {
                // Each branch derives the flags it passes on from its own constant through
                // updateChangedFlags, not from the flags the caller gave invoke.
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(385);
                final GameViewModel gameViewModel = (GameViewModel) this.first;
                final boolean z = this.flag;
                final Function0 function0 = (Function0) this.third;
                final Function0 function1 = (Function0) this.second;
                GameScreensKt.showSignOutDialog(gameViewModel, z, function0, function1, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(49);
                final String title = (String) this.first;
                final String body = (String) this.second;
                final boolean darkMode = this.flag;
                final Function0 onDismiss = (Function0) this.third;
                GameScreensKt.MessageBanner(title, body, darkMode, onDismiss, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                final GameViewModel vm = (GameViewModel) this.first;
                final FactionPending pending = (FactionPending) this.second;
                final boolean darkMode = this.flag;
                final Function0 accent = (Function0) this.third;
                GameScreensKt.SwitchCountdown(vm, pending, darkMode, accent, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(49);
                final String title = (String) this.first;
                final List choices = (List) this.second;
                final boolean selected = this.flag;
                final Function0 onDismiss = (Function0) this.third;
                // ChoiceDialog takes the flag and the callback before the title and the list, the
                // reverse of the order in which the slots are read.
                DialogUi.ChoiceDialog(selected, onDismiss, title, choices, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                final InsertCard card = (InsertCard) this.third;
                final String scannedPayload = (String) this.second;
                final boolean darkMode = this.flag;
                final GameViewModel gameViewModel = (GameViewModel) this.first;
                GameScreens3.showEntryCard(gameViewModel, card, scannedPayload, darkMode, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                final boolean accent = this.flag;
                final Modifier.Companion companion = (Modifier.Companion) this.first;
                final ButtonStyle style = (ButtonStyle) this.third;
                final ButtonTone tone = (ButtonTone) this.second;
                GameComposables.drawIndicator(accent, companion, style, tone, composer, changedFlags);
                return Unit.INSTANCE;
            }
            // Reached for kind 6 and for any value outside 0 to 5; the slots must then hold a
            // String, a Function1 and a String in first, second and third.
            default: {
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                final String text = (String) this.first;
                final String buttonText = (String) this.third;
                final boolean darkMode = this.flag;
                final Function1 onRequest = (Function1) this.second;
                GameScreens2.ShowPermissionMessage(text, buttonText, darkMode, onRequest, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
