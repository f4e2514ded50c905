/*
 * Authenticates the ID token through controller.app and clears the busy flag. The onAuthEvent
 * callback then clears the entered code and sets the phase and the code error.
 */
package app.ui2

private suspend fun verifyCodeCoroutine(
    controller: GoogleAuthController,
    idToken: String,
    email: String?,
    force: Boolean,
) {
    val result = controller.app.authenticate(idToken, email, force)
    controller.setBusy(false)
    controller.onAuthEvent(
        result,
    ) { (phase, tintTo) ->
        controller.setVerificationCode("")
        controller.setPhase(phase)
        controller.setCodeError(tintTo?.let { Messages.urlQuery(it) })
    }
}
