package app.ui2;

public abstract class DefaultSpecs {
    public static final A0.c_2 defaultSpec;

    static {
        ComposableContent content = ComposableContent.LAMBDA_5;
        // Built once at class load and shared by every user of defaultSpec.
        defaultSpec = new A0.c_2(content, false, 416010861);
    }
}
