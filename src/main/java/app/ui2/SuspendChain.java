/*
 * Holds the suspended state of EndpointRegistry.selectUrl. Its fields are slots for the registry,
 * an endpoint kind and a URL list. invokeSuspend stores the resumed value, sets the top bit of
 * label and calls selectUrl again with a null argument and this object.
 */
package app.ui2;

import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendChain extends ContinuationImpl {
    public EndpointRegistry registry;
    public EndpointKind kind;
    public ArrayList urls;
    public Object result;
    public int label;

    public SuspendChain(final Continuation completion) {
        super(completion);
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        final EndpointRegistry endpointRegistry = EndpointRegistry.INSTANCE;
        return EndpointRegistry.selectUrl(null, this);
    }
}
