package app.ui2

import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64

import java.security.MessageDigest

import org.json.JSONArray
import org.json.JSONObject

/**
 * Generates an attestation key for the decoded challenge and returns its key id together with
 * a JSON object holding the certificate chain and the encoded public key.
 */
private class KeyAttestor(
    private val encodedChallenge: String
) { operator fun invoke(): Pair<String, String> {
                // A challenge that does not decode becomes an empty array, so key generation still
                // goes ahead.
                val challenge = runCatching { Base64.decode(encodedChallenge, Base64.DEFAULT) }
                    .getOrDefault(ByteArray(0))

                AttestationKeys.reset()

                // Request StrongBox only where the device reports the feature.
                val strongBox = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                        AppContext.getContext().packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)

                val alias = AttestationKeys.getAlias()

                // A failed StrongBox generation is retried without StrongBox; any remaining
                // failure is kept and handled below.
                val generated = runCatching { AttestationKeys.generateAttestationKey(alias, strongBox, challenge) }
                    .recoverCatching { error ->
                        if (!strongBox) {
                            // Without StrongBox there is nothing to fall back to, so the first
                            // error is kept.
                            throw error
                        }
                        AttestationKeys.generateAttestationKey(alias, false, challenge)
                    }

                // Without a usable chain the key is replaced by one generated without a challenge.
                val stored = generated.mapCatching { AttestationKeys.getKeyStore().getCertificateChain(alias) }.getOrNull()
                    ?.takeIf { it.isNotEmpty() }
                // This runs when generation failed or the chain came back null or empty. If the
                // challenge-free key also yields no chain, it throws.
                val chainCerts = stored ?: run {
                    // Clear the stale alias first.
                    runCatching { AttestationKeys.getKeyStore().deleteEntry(alias) }
                    AttestationKeys.generateAttestationKey(alias, false, null)
                    AttestationKeys.getKeyStore().getCertificateChain(alias)?.takeIf { it.isNotEmpty() }
                        ?: error("no key certificate")
                }

                // The key id is the SHA-256 of the first certificate's encoded public key, in the
                // Base64 form of toBase64.
                val spki = chainCerts[0].publicKey.encoded
                val keyId = AttestationKeys.toBase64(MessageDigest.getInstance("SHA-256").digest(spki))

                // a new key starts with its counter at zero
                AppContext.getPrefs().edit().putString("attest.keyId", keyId).putLong("attest.counter", 0.toLong()).commit()

                // The chain is listed in the order the keystore returned it. "spki" repeats the
                // bytes the key id was hashed from.
                val attestation = JSONObject()
                    .put("chain", JSONArray().apply { chainCerts.forEach { put(AttestationKeys.toBase64(it.encoded)) } })
                    .put("spki", AttestationKeys.toBase64(spki))
                    .toString()

                return keyId to attestation
            } }
