/*
 * Resumption state for ApiClient.parse. invokeSuspend records the resumed value, sets the sign bit
 * of stateBits, and re-enters parse with null and false as its first two arguments and this object
 * as its continuation.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParseContinuation extends ContinuationImpl {

    public final ApiClient outer;
    public Object resultValue;
    public int stateBits;

    /**
     * Slots for values parse can keep across suspension; nothing in this class reads or writes
     * them.
     */
    public ApiClient owner;
    public byte[] data;
    public String key;
    public long[] items;
    public String tag;
    public AttestationKeys keys;
    public boolean flag;
    public int index;
    public int count;

    public ParseContinuation(final ApiClient outer, final ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(final Object resultValue) {
        this.resultValue = resultValue;
        this.stateBits |= Integer.MIN_VALUE;
        return this.outer.parse(null, false, this);
    }
}
