/*
 * RenderException with a shared NOT_ATTESTED instance carrying the message "not attested".
 */
package app.ui2;

public final class NotAttestedState extends RenderException {
	public static final NotAttestedState NOT_ATTESTED = new NotAttestedState("not attested");

	public NotAttestedState(String message) {
		super(message);
	}
}
