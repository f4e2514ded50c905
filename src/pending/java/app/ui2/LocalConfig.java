package app.ui2;

public abstract class LocalConfig {


	public static final A0.c_2 DEFAULT;

	static {
		// Built once when the class loads, from ComposableContent.LAMBDA_6 and false.
		DEFAULT = new A0.c_2(ComposableContent.LAMBDA_6, false, -1768352364);
	}
}
