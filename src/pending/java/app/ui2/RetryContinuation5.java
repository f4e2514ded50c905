package app.ui2;

public final class RetryContinuation5 extends D4.c_2 {
	public final IntegrityHelper helper;
	public int result;
	public Object step;
	public ApiClient cfg;
	public RetryContinuation5(IntegrityHelper helper, D4.c_2 continuation) {
		super(continuation);
		this.helper = helper;
	}

	/**
	 * Stores the resumed value in step and sets the top bit of result before re-entering
	 * awaitResult.
	 */
	@Override
	public final Object invokeSuspend(Object object) {
		this.step = object;
		this.result |= Integer.MIN_VALUE;
		return this.helper.awaitResult(this);
	}
}
