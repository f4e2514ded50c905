/*
 * Composable content for two report dialogs, picked by switchIndex: 0 reports a player's avatar
 * and any other value reports a call sign. Both branches build a localized title and remember a
 * DualModeRequest for the view model and player, along with a set of callbacks. They then hand all
 * of these to GameScreens2.reportForm. The two MutableStates are used only by ReportActions, which
 * goes to reportForm as its last callback.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ReportButtonsLambda implements Function2 {
	public final int switchIndex;
	/**
	 * Checked with changedInstance, so passing a different view model object rebuilds the request.
	 */
	public final GameViewModel viewModel;
	public final PlayerRef player;
	public final MutableState firstState;
	public final MutableState secondState;

	public ReportButtonsLambda(GameViewModel viewModel, PlayerRef player, MutableState mutableState2, MutableState mutableState3, int i) {
		this.switchIndex = i;
		this.viewModel = viewModel;
		this.player = player;
		this.firstState = mutableState2;
		this.secondState = mutableState3;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int i3 = this.switchIndex;
		final GameViewModel gameViewModel = this.viewModel;
		MutableState mutableState3 = this.firstState;
		MutableState mutableState2 = this.secondState;
		// The Composer.Empty sentinel, compared by identity to tell whether a remember slot has
		// never been filled.
		Object composerEmpty = Composer.Companion.getEmpty();
		Unit unit = Unit.INSTANCE;
		final PlayerRef playerRef = this.player;
		switch (i3) {
			case 0:
				Composer composer = (Composer) obj;
				// If the low two bits equal 2 and the composer is skipping, no input changed, so
				// the whole form is skipped.
				if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
					return unit;
				}
				Messages messages = Messages.INSTANCE;
				String title = LocalizedText.localize("ПОЖАЛОВАТЬСЯ НА АВАТАРКУ", "REPORT AVATAR");
				// Each startReplaceGroup key must stay unique and unchanged. Otherwise the
				// remembered request and callbacks are matched to the wrong slots after an edit.
				composer.startReplaceGroup(1932706974);
				// The single | makes both composer.changedInstance and composer.changed run every time, even when the
				// first is already true.
				boolean changed = composer.changedInstance(gameViewModel) | composer.changed(playerRef);
				Object cachedValue = composer.rememberedValue();
				// A new DualModeRequest is built only when an input changed or composer.rememberedValue() gave
				// Composer.Empty. Otherwise the stored one is reused. The last argument is 0 here and 1
				// in the call sign branch.
				if ((changed) || cachedValue == composerEmpty) {
					cachedValue = new DualModeRequest(gameViewModel, playerRef, null, 0);
					composer.updateRememberedValue(cachedValue);
				}
				// These callbacks are built only when the stored value is Composer.Empty, and no inputs
				// are compared.
				composer.endReplaceGroup(); composer.startReplaceGroup(1932709763); Object composerEmpty2 = composer.rememberedValue();
				if (composerEmpty2 == composerEmpty) {
					composerEmpty2 = new ReportLambda2(29);
					composer.updateRememberedValue(composerEmpty2);
				}
				composer.endReplaceGroup(); composer.startReplaceGroup(1932712839); Object composerEmpty3 = composer.rememberedValue();
				if (composerEmpty3 == composerEmpty) {
					composerEmpty3 = new ReportActions(4, mutableState3, mutableState2);
					composer.updateRememberedValue(composerEmpty3);
				}
				composer.endReplaceGroup();
				// The avatar form passes no category list and no category callbacks, only the
				// ReportLambda2 callback and the "media_reports" string.
				GameScreens2.reportForm(gameViewModel, title, (Function3) cachedValue, null, null, null, (Function1) composerEmpty2, "media_reports", (Function0) composerEmpty3, composer, 114819072, 56);
				return unit;
			default:
				Composer composer2 = (Composer) obj;
				if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
					composer2.skipToGroupEnd();
					return unit;
				}
				Messages messages2 = Messages.INSTANCE;
				// The call sign form uses the same view model and player, but it also adds
				// category handling.
				String title2 = LocalizedText.localize("ЖАЛОБА НА ПОЗЫВНОЙ", "CALL SIGN REPORT");
				composer2.startReplaceGroup(1932717756);
				boolean changed2 = composer2.changedInstance(gameViewModel) | composer2.changed(playerRef);
				Object cachedValue2 = composer2.rememberedValue();
				if ((changed2) || cachedValue2 == composerEmpty) {
					cachedValue2 = new DualModeRequest(gameViewModel, playerRef, null, 1);
					composer2.updateRememberedValue(cachedValue2);
				}
				composer2.endReplaceGroup();
				// REPORT_CATEGORIES is a shared list that is read here, not remembered. It goes to
				// reportForm together with the three ReportLambda callbacks, indexed 0 to 2.
				List reportCategories = Messages.REPORT_CATEGORIES;
				composer2.startReplaceGroup(1932721337);
				Object composerEmpty4 = composer2.rememberedValue();
				if (composerEmpty4 == composerEmpty) {
					composerEmpty4 = new ReportLambda(0);
					composer2.updateRememberedValue(composerEmpty4);
				}
				composer2.endReplaceGroup(); composer2.startReplaceGroup(1932722647); Object composerEmpty5 = composer2.rememberedValue();
				if (composerEmpty5 == composerEmpty) {
					composerEmpty5 = new ReportLambda(1);
					composer2.updateRememberedValue(composerEmpty5);
				}
				composer2.endReplaceGroup(); composer2.startReplaceGroup(1932724223); Object composerEmpty6 = composer2.rememberedValue();
				if (composerEmpty6 == composerEmpty) {
					composerEmpty6 = new ReportLambda(2);
					composer2.updateRememberedValue(composerEmpty6);
				}
				composer2.endReplaceGroup(); composer2.startReplaceGroup(1932726311); Object composerEmpty7 = composer2.rememberedValue();
				if (composerEmpty7 == composerEmpty) {
					composerEmpty7 = new ReportActions(5, mutableState3, mutableState2);
					composer2.updateRememberedValue(composerEmpty7);
				}
				composer2.endReplaceGroup();
				// Unlike the avatar form, the string argument here is null, and the category list
				// and its three callbacks are filled in.
				GameScreens2.reportForm(gameViewModel, title2, (Function3) cachedValue2, reportCategories, (Function1) composerEmpty4, (Function1) composerEmpty5, (Function1) composerEmpty6, null, (Function0) composerEmpty7, composer2, 102457344, 128);
				return unit;
		}
	}
}
