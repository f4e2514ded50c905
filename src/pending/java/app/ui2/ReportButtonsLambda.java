package app.ui2;

import java.util.List;

/**
 * Content for two report dialogs that share viewModel, player and two states. Index 0 builds the
 * avatar report, and any other index builds the call sign report.
 */
public final class ReportButtonsLambda implements K4.e_2 {
	public final int switchIndex;
	public final GameViewModel viewModel;
	public final PlayerRef player;
	public final s0.U_2 firstState;
	public final s0.U_2 secondState;

	public ReportButtonsLambda(GameViewModel viewModel, PlayerRef player, s0.U_2 mutableState2, s0.U_2 mutableState3, int i) {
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
		s0.U_2 mutableState3 = this.firstState;
		s0.U_2 mutableState2 = this.secondState;
		s0.O_2 composerEmpty = s0.l_2.a;
		x4.n_2 unit = x4.n_2.a;
		final PlayerRef playerRef = this.player;
		switch (i3) {
			case 0:
				s0.o_2 composer = (s0.o_2) obj;
				if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
					composer.R();
					return unit;
				}
				Messages messages = Messages.INSTANCE;
				String title = LocalizedText.localize("ПОЖАЛОВАТЬСЯ НА АВАТАРКУ", "REPORT AVATAR");
				composer.X(1932706974);
				// The single | makes both composer.i and composer.g run every time, even when the
				// first is already true.
				boolean changed = composer.i(gameViewModel) | composer.g(playerRef);
				Object cachedValue = composer.M();
				// A new DualModeRequest is built only when an input changed or composer.M() gave
				// s0.l_2.a. Otherwise the stored one is reused. The last argument is 0 here and 1
				// in the call sign branch.
				if ((changed) || cachedValue == composerEmpty) {
					cachedValue = new DualModeRequest(gameViewModel, playerRef, null, 0);
					composer.h0(cachedValue);
				}
				// These callbacks are built only when the stored value is s0.l_2.a, and no inputs
				// are compared.
				Object composerEmpty2 = p2.a_2.i(1932709763, composer, false);
				if (composerEmpty2 == composerEmpty) {
					composerEmpty2 = new ReportLambda2(29);
					composer.h0(composerEmpty2);
				}
				Object composerEmpty3 = p2.a_2.i(1932712839, composer, false);
				if (composerEmpty3 == composerEmpty) {
					composerEmpty3 = new ReportActions(4, mutableState3, mutableState2);
					composer.h0(composerEmpty3);
				}
				composer.q(false);
				// The avatar form passes "media_reports", and null for the category list and its
				// two callbacks.
				GameScreens2.reportForm(gameViewModel, title, (K4.f_2) cachedValue, null, null, null, (K4.c_2) composerEmpty2, "media_reports", (K4.a_2) composerEmpty3, composer, 114819072, 56);
				return unit;
			default:
				s0.o_2 composer2 = (s0.o_2) obj;
				if ((((Number) obj2).intValue() & 3) == 2 && composer2.D()) {
					composer2.R();
					return unit;
				}
				Messages messages2 = Messages.INSTANCE;
				String title2 = LocalizedText.localize("ЖАЛОБА НА ПОЗЫВНОЙ", "CALL SIGN REPORT");
				composer2.X(1932717756);
				boolean changed2 = composer2.i(gameViewModel) | composer2.g(playerRef);
				Object cachedValue2 = composer2.M();
				if ((changed2) || cachedValue2 == composerEmpty) {
					cachedValue2 = new DualModeRequest(gameViewModel, playerRef, null, 1);
					composer2.h0(cachedValue2);
				}
				composer2.q(false);
				// The call sign form adds Messages.REPORT_CATEGORIES and ReportLambda 0, 1 and 2.
				// Where the avatar form passes "media_reports", it passes null.
				List reportCategories = Messages.REPORT_CATEGORIES;
				composer2.X(1932721337);
				Object composerEmpty4 = composer2.M();
				if (composerEmpty4 == composerEmpty) {
					composerEmpty4 = new ReportLambda(0);
					composer2.h0(composerEmpty4);
				}
				Object composerEmpty5 = p2.a_2.i(1932722647, composer2, false);
				if (composerEmpty5 == composerEmpty) {
					composerEmpty5 = new ReportLambda(1);
					composer2.h0(composerEmpty5);
				}
				Object composerEmpty6 = p2.a_2.i(1932724223, composer2, false);
				if (composerEmpty6 == composerEmpty) {
					composerEmpty6 = new ReportLambda(2);
					composer2.h0(composerEmpty6);
				}
				Object composerEmpty7 = p2.a_2.i(1932726311, composer2, false);
				if (composerEmpty7 == composerEmpty) {
					// Uses ReportActions index 5 where the avatar form uses 4, over the same two
					// states.
					composerEmpty7 = new ReportActions(5, mutableState3, mutableState2);
					composer2.h0(composerEmpty7);
				}
				composer2.q(false);
				GameScreens2.reportForm(gameViewModel, title2, (K4.f_2) cachedValue2, reportCategories, (K4.c_2) composerEmpty4, (K4.c_2) composerEmpty5, (K4.c_2) composerEmpty6, null, (K4.a_2) composerEmpty7, composer2, 102457344, 128);
				return unit;
		}
	}
}
