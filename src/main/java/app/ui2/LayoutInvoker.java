/*
 * Function2 that, given a Composer, re-runs GameScreens.showLabeledText with the two strings,
 * colour, enabled flag and two paddings captured at construction.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LayoutInvoker implements Function2 {
	public final String dateText;
	public final String timeText;
	/**
	 * Packed colour value, passed through unchanged as a long.
	 */
	public final long color;
	public final boolean enabled;
	public final float bottomPadding;
	public final float topPadding;
	/**
	 * Flags from construction; the low bit is set before updateChangedFlags, and invoke's second
	 * argument is ignored.
	 */
	public final int changed;

	public LayoutInvoker(String dateText, String timeText, long color, boolean enabled, float bottomPadding, float topPadding, int changed) {
		this.dateText = dateText;
		this.timeText = timeText;
		this.color = color;
		this.enabled = enabled;
		this.bottomPadding = bottomPadding;
		this.topPadding = topPadding;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object object, Object object2) {
		Composer composer = (Composer) object;
		int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
		GameScreens.showLabeledText(this.dateText, this.timeText, this.color, this.enabled, this.bottomPadding, this.topPadding, composer, updatedChanged);
		return Unit.INSTANCE;
	}
}
