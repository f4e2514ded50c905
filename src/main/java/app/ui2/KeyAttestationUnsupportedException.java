/*
 * RenderException for devices without key attestation. INSTANCE is one shared instance with a
 * fixed message.
 */
package app.ui2;

public final class KeyAttestationUnsupportedException extends RenderException {
    public static final KeyAttestationUnsupportedException INSTANCE = new KeyAttestationUnsupportedException("key attestation unsupported on this device");

    public KeyAttestationUnsupportedException(String s) {
        super(s);
    }
}
