/*
 * Suspension frame for IntegrityHelper.awaitResult: on resume it saves the value in step, sets the
 * sign bit of result and calls awaitResult again on the captured helper.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation5 extends ContinuationImpl {
	public final IntegrityHelper helper;
	public int result;
	public Object step;
	public ApiClient cfg;
	public RetryContinuation5(IntegrityHelper helper, ContinuationImpl continuation) {
		super(continuation);
		this.helper = helper;
	}

	@Override
	public final Object invokeSuspend(Object object) {
		this.step = object;
		this.result |= Integer.MIN_VALUE;
		return this.helper.awaitResult(this);
	}
}
