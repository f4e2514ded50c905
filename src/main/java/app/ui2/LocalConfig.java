/*
 * Holds one shared composable lambda, DEFAULT, which wraps ComposableContent.LAMBDA_6 and is
 * created when the class loads.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class LocalConfig {


	public static final androidx.compose.runtime.internal.ComposableLambda DEFAULT;

	static {
		DEFAULT = new ComposableLambdaImpl(-1768352364, false, ComposableContent.LAMBDA_6);
	}
}
