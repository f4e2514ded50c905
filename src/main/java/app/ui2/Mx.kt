/*
 * Gets a Play Integrity standard token for a request hash in two steps: it prepares a token
 * provider, then requests a token from it and wraps the result in AuthToken.
 */
package app.ui2

import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager.PrepareIntegrityTokenRequest
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenRequest
import kotlinx.coroutines.tasks.await

/**
 * A single request for a standard integrity token. The token provider prepared for a cloud
 * project number is cached and reused while that number stays the same.
 */
internal class IntegrityTokenRequest(
    private val cloudProjectNumber: Long,
    private val requestHash: String,
) {
    suspend fun run(): AuthToken {
        val p =
            IntegrityHelper.tokenProvider?.takeIf {
                // The cached provider is reused only while lastAttemptMillis holds this same
                // project number. Otherwise a new provider is prepared and both IntegrityHelper
                // fields are overwritten.
                IntegrityHelper.lastAttemptMillis == cloudProjectNumber
            } ?: IntegrityManagerFactory.createStandard(AppContext.getContext())
                .prepareIntegrityToken(
                    PrepareIntegrityTokenRequest
                        .builder()
                        .setCloudProjectNumber(cloudProjectNumber)
                        .build(),
                ).await()
                .also {
                    IntegrityHelper.tokenProvider = it
                    IntegrityHelper.lastAttemptMillis = cloudProjectNumber
                }
        // Failures from either awaited task propagate as exceptions to the caller of run or fetch.
        val token =
            p.request(
                StandardIntegrityTokenRequest
                    .builder()
                    .setRequestHash(requestHash)
                    .build(),
            ).await()
        return AuthToken(token.token())
    }

    suspend fun fetch(): AuthToken = run()
}
