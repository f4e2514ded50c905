package app.ui2;

public final class LaunchUserAction implements K4.a_2 {

    public final int mode;

    public final Y4.d_2 scope;

    public final GlyphSetStore repo;

    public final String query;

    public LaunchUserAction(Y4.d_2 scope, GlyphSetStore repo, String str, int i) {
        this.mode = i;
        this.scope = scope;
        this.repo = repo;
        this.query = str;
    }

    @Override
    public final Object invoke() {
        x4.n_2 unit = x4.n_2.a;
        Y4.d_2 scope = this.scope;
        GlyphSetStore repo = this.repo;
        String query = this.query;
        // Mode 0 saves the query, and any other mode plays a haptic pulse and looks it up. Both
        // launch in scope and return at once.
        switch (this.mode) {
            case 0:
                T4.x.q(scope, null, null, new SaveStringJob(null, query, repo), 3);
                return unit;
            default:
                s0.c0_2 hapticsState = Haptics.state;
                Haptics.playAmbientPulse();
                T4.x.q(scope, null, null, new LookupCoroutine(null, query, repo), 3);
                return unit;
        }
    }
}
