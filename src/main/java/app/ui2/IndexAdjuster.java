/*
 * Coroutine body that moves a 1-based index, held in a MutableIntState, off an entry of distances
 * that is zero or negative. create copies the captured list, focused index and state into a new
 * instance for each run, and invoke executes that copy at once without suspending. The state's
 * value must lie in 1..distances.size(), and so must every index the forward search reaches up to
 * focusedIndex, or get throws.
 */
package app.ui2;

import java.util.ArrayList;
import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

public final class IndexAdjuster extends SuspendLambda implements Function2<Object, Object, Object> {
	public final ArrayList distances;
	public final int focusedIndex;
	public final MutableIntState size;
	public IndexAdjuster(ArrayList distances, int focusedIndex, MutableIntState size, Continuation continuation) {
		super(2, continuation);
		this.distances = distances;
		this.focusedIndex = focusedIndex;
		this.size = size;
	}

	@Override
	public final Continuation create(Object object, Continuation continuation) {
		return new IndexAdjuster(this.distances, this.focusedIndex, this.size, continuation);
	}

	@Override
	public final Object invoke(Object object, Object object2) {
		IndexAdjuster adjuster = (IndexAdjuster) this.create(object, (Continuation) object2);
		Unit unit = Unit.INSTANCE;
		adjuster.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object object) {
		ResultKt.throwOnFailure(object);
		MutableIntState size = this.size;
		ArrayList distances = this.distances;
		// Move to the nearest position with a positive distance, first forward, then backward.
		if (((Number) distances.get(size.getIntValue() - 1)).intValue() <= 0) {
			int focusedIndex = this.focusedIndex;
			// The forward range runs from the current index to focusedIndex inclusive and is empty
			// when the current index is already past it. Example: distances [5, 0, 0, 7], value 2
			// and focusedIndex 4 check 2, 3 and 4, and pick 4.
			IntIterator forward = IntProgression.Companion.fromClosedRange(size.getIntValue(), focusedIndex, 1).iterator();
			Object found = null;
			while (forward.hasNext()) {
				Object candidate = forward.next();
				if (((Number) distances.get(((Number) candidate).intValue() - 1)).intValue() <= 0) continue;
				found = candidate;
				break;
			}
			Integer target = (Integer) found;
			if (target == null) {
				// The backward search starts one below the current index, capped at focusedIndex.
				// With the same list and focusedIndex 3, the forward search checks 2 and 3, and
				// the backward search starts at 1 and picks 1.
				IntIterator backward = RangesKt.downTo(Math.min(size.getIntValue() - 1, focusedIndex), 1).iterator();
				Object foundBackward = null;
				while (backward.hasNext()) {
					Object candidate = backward.next();
					if (((Number) distances.get(((Number) candidate).intValue() - 1)).intValue() <= 0) continue;
					foundBackward = candidate;
					break;
				}
				target = (Integer) foundBackward;
			}
			// If no index qualifies, the state keeps its value.
			if (target != null) {
				size.setIntValue(target.intValue());
			}
		}
		return Unit.INSTANCE;
	}
}
