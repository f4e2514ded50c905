package app.ui2;

import java.util.List;

/**
 * Coroutine body that looks up entries stored under the key derived from query. It returns a List,
 * or null when the lookup threw.
 */
public final class FetchItemsContinuation extends D4.j_2 implements K4.e_2 {
    public Object scope;
    public final y2.z_2 repository;
    public final String query;

    public FetchItemsContinuation(y2.z_2 workManager, String str, B4.d_2 continuation) {
        super(2, continuation);
        this.repository = workManager;
        this.query = str;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        // Each launch gets a fresh instance holding its own scope, so no state is shared between
        // runs.
        FetchItemsContinuation fetchItemsContinuation = new FetchItemsContinuation(this.repository, this.query, continuation);
        fetchItemsContinuation.scope = obj;
        return fetchItemsContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchItemsContinuation) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objS;
        q3.a_2.W(obj);
        T4.v_2 coroutineScope = (T4.v_2) this.scope;
        y2.z_2 workManager = this.repository;
        String str = this.query;
        try {
            UploadTracker uploadTracker = UploadTracker.instance;
            String key = UploadTracker.getPrefKey(str);
            z2.p_2 impl = (z2.p_2) workManager;
            impl.getClass();
            B2.e_2 runnable = new B2.e_2(impl, key);
            impl.X.a.execute(runnable);
            objS = (List) ((J2.j_2) runnable.N).get();
        } catch (Throwable th) {
            // Anything thrown during the lookup is caught here. If the converted value is an
            // x4.i_2, null is returned instead of a list.
            objS = q3.a_2.s(th);
        }
        if (objS instanceof x4.i_2) {
            return null;
        }
        return objS;
    }
}
