/*
 * Binder stub carrying a byte array; any value that is not a byte[] throws ClassCastException.
 */
package dynamic.wrapper;

public final class ObjectWrapper extends binder.BinderStub {

    public final byte[] bytes;

    public ObjectWrapper(Object value) {
        super("com.google.android.gms.dynamic.IObjectWrapper", 0);
        this.bytes = (byte[]) value;
    }
}
