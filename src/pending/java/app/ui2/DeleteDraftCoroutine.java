package app.ui2;

import java.io.File;

public final class DeleteDraftCoroutine extends D4.j_2
        implements K4.e_2 {
    public DeleteDraftCoroutine(int i, B4.d_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        // create always passes arity 2, whatever the constructor received.
        return new DeleteDraftCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteDraftCoroutine) create((T4.v_2) obj, (B4.d_2) obj2))
                .invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        try {
            // Any Throwable from removing feedback_draft in the cache directory goes to q3.a_2.s,
            // so the coroutine still completes with Unit.
            I4.j_2.J(new File(AppContext.getContext().getCacheDir(), "feedback_draft"));
        } catch (Throwable th) {
            q3.a_2.s(th);
        }
        return x4.n_2.a;
    }
}
