/*
 * Suspend-call state for MinimapRepository.fetchMinimap. Its fields hold coordinates, a radius,
 * the last result and a state word. On resume, invokeSuspend stores the resumed value, sets the
 * sign bit of the state word, and calls fetchMinimap again with this object as its continuation.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AsyncCalcContinuation extends ContinuationImpl {
    public double latitude;
    public double longitude;
    public double radiusM;
    public Object result;
    public int stateBits;
    public final MinimapRepository repository;

    public AsyncCalcContinuation(MinimapRepository minimapRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = minimapRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.fetchMinimap(0.0d, 0.0d, 0, 0, 0, 0, this);
    }
}
