package app.ui2;

public final class WriteBytesCoroutine extends D4.j_2 implements K4.e_2 {
    public Object scope;

    public final SubDraft source;
    public final byte[] payload;

    public WriteBytesCoroutine(SubDraft pendingDirtyWidgetInfo, byte[] pendingDirtyHosts, B4.d_2 continuation) {
        super(2, continuation);
        this.source = pendingDirtyWidgetInfo;
        this.payload = pendingDirtyHosts;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        WriteBytesCoroutine cacheDirtyHostsCoroutine = new WriteBytesCoroutine(source, payload, continuation);
        // The scope argument is kept on the new instance so invokeSuspend can read it back.
        cacheDirtyHostsCoroutine.scope = obj;
        return cacheDirtyHostsCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object pendingDirtyWidgetInfo) {
        return ((WriteBytesCoroutine) create((T4.v_2) scope, (B4.d_2) pendingDirtyWidgetInfo)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object pendingDirtyHosts) {
        q3.a_2.W(pendingDirtyHosts);
        T4.v_2 coroutineScope = (T4.v_2) this.scope;
        SubDraft pendingDirtyWidgetInfo = this.source;
        byte[] bArr = this.payload;
        Object aV0;
        try {
            SubmitQueue savingQueue = SubmitQueue.INSTANCE;
            // The target file is chosen only by the draft's id, so two drafts with the same id
            // write to the same photo file.
            SubmitQueue.writeAtomically(SubmitQueue.photoFile(pendingDirtyWidgetInfo.id), bArr);
            aV0 = x4.n_2.a;
        } catch (Throwable aV) {
            // Any throwable from the write is caught and not rethrown; success or failure leaves
            // this method wrapped in x4.j_2.
            aV0 = q3.a_2.s(aV);
        }

        aV0 = new x4.j_2(aV0);

        return aV0;
    }
}
