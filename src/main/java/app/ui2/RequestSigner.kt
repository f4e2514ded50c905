/*
 * Signs a request body with the device key and returns JSON carrying the Base64 signature and a
 * stored counter incremented on each call.
 */
package app.ui2

import java.security.PrivateKey
import java.security.Signature

import org.json.JSONObject

/** Подписывает тело запроса ключом устройства. */
object RequestSigner {
    fun sign(body: ByteArray): String = synchronized(AttestationKeys) {
        // A missing key or one that is not a PrivateKey throws here, before the counter changes.
        val key = (AttestationKeys.keyStore.getKey(AttestationKeys.alias, null) as? PrivateKey)
            ?: throw IllegalStateException("key lost")
        // Under the lock each call gets a distinct counter, stored synchronously before signing.
        val counter = AppContext.prefs.getLong("attest.counter", 0) + 1
        AppContext.prefs.edit().putLong("attest.counter", counter).commit()
        val sig = Signature.getInstance("SHA256withECDSA").run {
            initSign(key)
            update(body)
            sign()
        }
        JSONObject().put("sig", AttestationKeys.toBase64(sig)).put("counter", counter).toString()
    }
}
