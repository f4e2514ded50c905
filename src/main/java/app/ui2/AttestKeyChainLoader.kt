/*
 * Creates a new attestation key for a server challenge and returns its key id and certificate
 * chain. A fresh alias is built from the current time. The key is generated in StrongBox when the
 * device reports that feature, otherwise in the normal keystore. The alias and key id are
 * committed to preferences before the chain and public key are packed as Base64 strings in JSON.
 */
package app.ui2

import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest

class AttestKeyChainLoader(val encodedChallenge: String) {
  suspend operator fun invoke(scope: CoroutineScope): Pair<String, String> {
    // A malformed challenge becomes an empty byte array instead of throwing.
    val challengeBytes = runCatching { Base64.decode(encodedChallenge, Base64.DEFAULT) }.getOrDefault(ByteArray(0))
    AttestationKeys.clearPendingKey()
    val alias = "degress.device.${System.currentTimeMillis()}"
    val supportsStrongBox = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
      AppContext.getContext().packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)

    val primary = runCatching {
      AttestationKeys.generateAttestationKey(alias = alias, useStrongBox = supportsStrongBox, challenge = challengeBytes)
    }

    // Retry without StrongBox; the first failure is rethrown when StrongBox was not used.
    if (primary.isFailure) {
      runCatching {
        if (!supportsStrongBox) throw primary.exceptionOrNull()!!
        AttestationKeys.generateAttestationKey(alias = alias, useStrongBox = false, challenge = challengeBytes)
      }.getOrThrow()
    }

    val keyStore = AttestationKeys.getKeyStore()
    val chain = keyStore.getCertificateChain(alias)
    // Without a chain the entry is deleted before the call fails, so the failed alias is not left
    // in the keystore.
    if (chain.isNullOrEmpty()) {
      runCatching { keyStore.deleteEntry(alias) }
      throw IllegalStateException("no key certificate")
    }

    val pub = chain[0].publicKey.encoded
    // The key id is the Base64 SHA-256 of chain[0]'s encoded public key, so the same key always
    // yields the same id.
    val keyId = AttestationKeys.toBase64(MessageDigest.getInstance("SHA-256").digest(pub))

    AppContext.getPrefs().edit()
      .putString("attest.next.alias", alias)
      .putString("attest.next.keyId", keyId)
      .commit()

    val certs = JSONArray()
    chain.forEach { cert -> certs.put(AttestationKeys.toBase64(cert.encoded)) }

    val spki = JSONObject()
      .put("chain", certs)
      .put("spki", AttestationKeys.toBase64(pub))
      .toString()

    return keyId to spki
  }
}
