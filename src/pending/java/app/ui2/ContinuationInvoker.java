package app.ui2;

/**
 * Re-runs one of three composables with the same view model and portal. Variants 0 and 1 show the
 * pickup list, 2 shows the answers, and 3, 4 and any other value show the stamp section.
 */
public final class ContinuationInvoker implements K4.e_2 {
	public final int variant;
	public final Portal portal;
	public final GameViewModel viewModel;
	public final int changed;

	public ContinuationInvoker(GameViewModel viewModel, Portal portal, int changed, int variant) {
		this.variant = variant;
		this.viewModel = viewModel;
		this.portal = portal;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object object, Object object2) {
		s0.o_2 composer = (s0.o_2) object;
		switch (this.variant) {
			case 0: 
			case 1: {
				// Every branch sets the low bit of changed before passing it through s0.d_2.c0.
				int updatedChanged = s0.d_2.c0(this.changed | 1);
				GameComposables.showPickupList(this.viewModel, this.portal, composer, updatedChanged);
				return x4.n_2.a;
			}
			case 2: {
				int updatedChanged = s0.d_2.c0(this.changed | 1);
				GameScreens2.showAnswers(this.viewModel, this.portal, composer, updatedChanged);
				return x4.n_2.a;
			}
			case 3: 
			case 4: {
				int updatedChanged = s0.d_2.c0(this.changed | 1);
				GameScreens4.showStampSection(this.viewModel, this.portal, composer, updatedChanged);
				return x4.n_2.a;
			}
		}
		int updatedChanged = s0.d_2.c0(this.changed | 1);
		GameScreens4.showStampSection(this.viewModel, this.portal, composer, updatedChanged);
		return x4.n_2.a;
	}
}
