package app.ui2;

public final class DeferredAction4 implements K4.a_2 {
    public final int variant;
    public final Y4.d_2 scope;
    public final GlyphSetStore glyphSetStore;
    public final UserPack userPack;

    public DeferredAction4(Y4.d_2 scope, GlyphSetStore glyphSetStore, UserPack userPack, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.glyphSetStore = glyphSetStore;
        this.userPack = userPack;
    }

    @Override
    public final Object invoke() {
        // Variant 0 launches ItemSaveCoroutine and any other value launches NameLookupTask. Both
        // go through T4.x.q with the same scope and do not wait.
        switch (this.variant) {
            case 0:
                T4.x.q(this.scope, null, null, new ItemSaveCoroutine(this.glyphSetStore, this.userPack, null), 3);
                return x4.n_2.a;
            default:
                T4.x.q(this.scope, null, null, new NameLookupTask(this.glyphSetStore, this.userPack, null), 3);
                return x4.n_2.a;
        }
    }
}
