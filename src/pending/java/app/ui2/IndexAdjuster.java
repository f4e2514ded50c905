package app.ui2;

import java.util.ArrayList;

/**
 * Moves size off a position whose distance is zero or negative to the nearest position with a
 * positive distance.
 */
public final class IndexAdjuster extends D4.j_2 implements K4.e_2 {
	public final ArrayList distances;
	public final int focusedIndex;
	public final s0.Z_2 size;
	public IndexAdjuster(ArrayList distances, int focusedIndex, s0.Z_2 size, B4.d_2 continuation) {
		super(2, continuation);
		this.distances = distances;
		this.focusedIndex = focusedIndex;
		this.size = size;
	}

	@Override
	public final B4.d_2 create(Object object, B4.d_2 continuation) {
		return new IndexAdjuster(this.distances, this.focusedIndex, this.size, continuation);
	}

	/**
	 * Runs a fresh copy synchronously and always returns Unit.
	 */
	@Override
	public final Object invoke(Object object, Object object2) {
		IndexAdjuster adjuster = (IndexAdjuster) this.create(object, (B4.d_2) object2);
		x4.n_2 unit = x4.n_2.a;
		adjuster.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object object) {
		q3.a_2.W(object);
		s0.Z_2 size = this.size;
		ArrayList distances = this.distances;
		// Move to the nearest position with a positive distance, first forward, then backward.
		if (((Number) distances.get(size.h() - 1)).intValue() <= 0) {
			int focusedIndex = this.focusedIndex;
			P4.c_2 forward = new P4.d_2(size.h(), focusedIndex, 1).iterator();
			Object found = null;
			while (forward.O) {
				Object candidate = forward.next();
				if (((Number) distances.get(((Number) candidate).intValue() - 1)).intValue() <= 0) continue;
				found = candidate;
				break;
			}
			Integer target = (Integer) found;
			if (target == null) {
				P4.c_2 backward = H2.f_2.o(Math.min(size.h() - 1, focusedIndex), 1).iterator();
				Object foundBackward = null;
				while (backward.O) {
					Object candidate = backward.next();
					if (((Number) distances.get(((Number) candidate).intValue() - 1)).intValue() <= 0) continue;
					foundBackward = candidate;
					break;
				}
				target = (Integer) foundBackward;
			}
			// If neither search finds a positive distance, size is left unchanged.
			if (target != null) {
				size.i(target.intValue());
			}
		}
		return x4.n_2.a;
	}
}
