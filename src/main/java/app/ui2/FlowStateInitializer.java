/*
 * Function0 that replaces a MutableState with a new FlowState built around the captured item's id.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlowStateInitializer implements Function0 {
	public final int variant;
	public final ItemBox item;
	public final MutableState flowState;

	public FlowStateInitializer(ItemBox item, MutableState flowState, int variant) {
		this.variant = variant;
		this.item = item;
		this.flowState = flowState;
	}

	@Override
	public final Object invoke() {
		// Variants 0 and 3 put the id at the end with an empty start; any other variant, for
		// example 1, puts it at the start with an empty end.
		switch (this.variant) {
			default: {
				FlowState state = new FlowState(new ItemFlowStart(this.item.id), FlowEnd.EMPTY);
				this.flowState.setValue(state);
				break;
			}
			case 0: 
			case 3: {
				FlowState state = new FlowState(FlowStart.EMPTY, new BoxedId(this.item.id));
				this.flowState.setValue(state);
				break;
			}
		}
		return Unit.INSTANCE;
	}
}
