package camera;

/** The error callback of a holder's session; kind 1 resets the holder's repeating surface. */
public final class SessionErrorCallback {
    public final int kind;
    public final Object owner;

    public SessionErrorCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onError(Object sessionConfig) {
        if (kind == 1 && owner instanceof app.core.DynamicHolder) {
            app.core.DynamicHolder holder = (app.core.DynamicHolder) owner;
            if (holder.tags instanceof app.core.SurfaceResetCallback) {
                ((app.core.SurfaceResetCallback) holder.tags).onSurfaceReset();
            }
        }
    }
}
