package app.ui2

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.ECGenParameterSpec

/**
 * The device key in the Android Keystore: an EC P-256 signing key whose certificate chain attests
 * the server's challenge. The current key's alias is kept in "attest.alias"; a key made for a
 * rotation waits under "attest.next.alias".
 */
object AttestationKeys {
    const val DEFAULT_ALIAS = "degress.device"

    val keyStore: KeyStore by lazy { KeyStore.getInstance("AndroidKeyStore").apply { load(null) } }

    val alias: String get() = AppContext.prefs.getString("attest.alias", null) ?: DEFAULT_ALIAS

    @JvmName("keyStoreCall")
    fun getKeyStore(): KeyStore = keyStore

    @JvmName("aliasCall")
    fun getAlias(): String = alias

    /** Base64 without line breaks, as the server reads it. */
    fun toBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** Makes the key [alias]; with a [challenge] its certificate chain carries the attestation. */
    fun generateAttestationKey(alias: String, useStrongBox: Boolean, challenge: ByteArray?) {
        val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .apply {
                if (challenge != null) setAttestationChallenge(challenge)
                if (useStrongBox) setIsStrongBoxBacked(true)
            }
            .build()
        KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore").apply {
            initialize(spec)
            generateKeyPair()
        }
    }

    /** Drops the current key and its id and counter. */
    fun reset() {
        runCatching { keyStore.deleteEntry(alias) }
        AppContext.prefs.edit().remove("attest.keyId").remove("attest.counter").commit()
    }

    /** Drops a key made for a rotation that was not taken into use. */
    fun clearPendingKey() {
        val next = AppContext.prefs.getString("attest.next.alias", null) ?: return
        runCatching { keyStore.deleteEntry(next) }
        AppContext.prefs.edit().remove("attest.next.alias").remove("attest.next.keyId").commit()
    }
}
