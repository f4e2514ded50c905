package app.ui2

/** The result of a standard Play Integrity token request. */
sealed class IntegrityOutcome {
    class IntegrityToken(val value: String) : IntegrityOutcome()

    /** [code] is an IntegrityErrorCode name, e.g. PLAY_SERVICES_NOT_FOUND. */
    class IntegrityError(val code: String, val message: String) : IntegrityOutcome()
}

/** A failed check (ErrorState) among the results that requestIntegrityToken gives. */
abstract class CheckResult : ViewBase()

/**
 * A Play Integrity token for [requestHash] with the token provider of [cloudProjectNumber]
 * (com.google.android.play:integrity StandardIntegrityManager), as an [IntegrityOutcome].
 */
suspend fun IntegrityHelper.Companion.requestIntegrityToken(cloudProjectNumber: Long, requestHash: String): IntegrityOutcome =
    when (val result = primary.requestIntegrityToken(cloudProjectNumber, requestHash)) {
        is AuthToken -> IntegrityOutcome.IntegrityToken(result.token)
        is ErrorState -> IntegrityOutcome.IntegrityError(result.name, result.detail)
        else -> IntegrityOutcome.IntegrityError("INTERNAL_ERROR", result.toString())
    }
