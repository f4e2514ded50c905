package app.ui2;

import B4.Continuation;
import D4.ContinuationImpl;

// Suspend state of EndpointRegistry.fetchEndpoints.
public final class ResolveStateMachine extends ContinuationImpl {
    public EndpointRegistry registry;
    public String name;
    public EndpointKind kind;
    public h5.i_2 call;
    public Object result;
    public int label;

    public ResolveStateMachine(Continuation continuation) {
        super(continuation);
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        EndpointRegistry instance = EndpointRegistry.INSTANCE;
        return EndpointRegistry.fetchEndpoints(null, null, this);
    }
}
