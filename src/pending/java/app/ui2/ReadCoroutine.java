package app.ui2;

public final class ReadCoroutine extends D4.j_2 implements K4.e_2 {
    public Object value;
    public final PhotoJob source;

    public ReadCoroutine(PhotoJob pendingDraft, B4.d_2 continuation) {
        super(2, continuation);
        this.source = pendingDraft;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        ReadCoroutine pendingPhotoCoroutine = new ReadCoroutine(source, continuation);
        pendingPhotoCoroutine.value = obj;
        return pendingPhotoCoroutine;
    }

    @Override
    public final Object invoke(Object lVar, Object pendingDraft) {
        return ((ReadCoroutine) create((T4.v_2) lVar, (B4.d_2) pendingDraft)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // The scope stored by create is read here.
        T4.v_2 scope = (T4.v_2) this.value;
        PhotoJob p0 = this.source;
        Object aV0;
        try {
            PhotoQueue photoQueue = PhotoQueue.INSTANCE;
            aV0 = I4.j_2.L(PhotoQueue.getPhotoFile(p0.id));
        } catch (Throwable aV) {
            aV0 = q3.a_2.s(aV);
        }

        // Exceptions from reading are caught rather than thrown; the caller receives the read
        // result, or null when that result is an x4.i_2.
        if (aV0 instanceof x4.i_2) {
            aV0 = null;
        }
        return aV0;
    }
}
