/*
 * Holds the saved locals of fetchEndpoints between suspensions: the registry, a name, an endpoint
 * kind and an OkHttp Call, plus the last result and a step label.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import okhttp3.Call;

// Suspend state of EndpointRegistry.fetchEndpoints.
public final class ResolveStateMachine extends ContinuationImpl {
    public EndpointRegistry registry;
    public String name;
    public EndpointKind kind;
    public Call call;
    public Object result;
    public int label;

    public ResolveStateMachine(Continuation continuation) {
        super(continuation);
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks this entry as a resume, and fetchEndpoints is re-entered with
        // null arguments, so it reads its state from this object.
        this.label |= Integer.MIN_VALUE;
        EndpointRegistry instance = EndpointRegistry.INSTANCE;
        return EndpointRegistry.fetchEndpoints(null, null, this);
    }
}
