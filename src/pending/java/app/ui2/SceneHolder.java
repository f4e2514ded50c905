package app.ui2;

/**
 * Built once when the class loads, and every reader shares that one instance.
 */
public abstract class SceneHolder {
    public static final A0.c_2 defaultStyle;

    static {
        final ComposableContent content = ComposableContent.INSTANCE;
        defaultStyle = new A0.c_2(content, false, 653988329);
    }
}
