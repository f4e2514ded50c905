/*
 * Function2 that re-runs one of three composables with a captured view model and portal when it is
 * invoked with a Composer; the variant picks which one. Variants 0 and 1 show the pickup list, 2
 * shows the answers, and 3, 4 and any other number show the stamp section, the last group through
 * the code after the switch.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContinuationInvoker implements Function2 {
	public final int variant;
	public final Portal portal;
	public final GameViewModel viewModel;
	/**
	 * Flags given at construction; invoke ignores its own second argument and uses these instead.
	 */
	public final int changed;

	public ContinuationInvoker(GameViewModel viewModel, Portal portal, int changed, int variant) {
		this.variant = variant;
		this.viewModel = viewModel;
		this.portal = portal;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object object, Object object2) {
		Composer composer = (Composer) object;
		switch (this.variant) {
			case 0: 
			case 1: {
				// Every branch sets the low bit of changed before passing it through updateChangedFlags.
				int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				GameComposables.showPickupList(this.viewModel, this.portal, composer, updatedChanged);
				return Unit.INSTANCE;
			}
			case 2: {
				int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				GameScreens2.showAnswers(this.viewModel, this.portal, composer, updatedChanged);
				return Unit.INSTANCE;
			}
			case 3: 
			case 4: {
				int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				GameScreens4.showStampSection(this.viewModel, this.portal, composer, updatedChanged);
				return Unit.INSTANCE;
			}
		}
		// Reached for any variant outside 0 to 4, for example 7, and behaves like 3 and 4.
		int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
		GameScreens4.showStampSection(this.viewModel, this.portal, composer, updatedChanged);
		return Unit.INSTANCE;
	}
}
