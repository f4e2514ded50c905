/*
 * Signs in with Google through the Credential Manager and passes the returned ID token to
 * verifyPhoneNumber with inviteGate off. A credential of any other type is reported as an error. A
 * user cancel only clears the busy flag. Other failures are logged, then either fall back to
 * launchGoogleSignIn or are reported, depending on SyncLimitsConfig.mapsClientId.
 */
package app.ui2

import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.CancellationException

internal suspend fun GoogleAuthController.signIn(activity: Activity) {
        try {
            val webClientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com".trim()
            val option = GetSignInWithGoogleOption.Builder(webClientId).build()
            val result = CredentialManager.create(activity).getCredential(
                context = activity,
                request = GetCredentialRequest(listOf(option))
            )
            val credential = result.credential
            // Only a CustomCredential tagged as a Google ID token carries data that
            // GoogleIdTokenCredential.createFrom can parse.
            if (credential is CustomCredential &&
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                val idToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
                verifyPhoneNumber("google", idToken, inviteGate = false)
            } else {
                reportError("google: unexpected credential ${credential.type}")
            }
        } catch (e: GetCredentialCancellationException) {
            // The user dismissed the picker, so busy is cleared and no error is shown; this catch
            // must stay ahead of the GetCredentialException it extends.
            setBusy(false)
        } catch (e: CancellationException) {
            // Coroutine cancellation is rethrown so the generic Exception catch below cannot
            // swallow it.
            throw e
        } catch (e: GetCredentialException) {
            viewModel.log("google credential: ${e.type} ${e.message.orEmpty()}")
            // The fallback flow runs only when mapsClientId returns a non-empty value, and busy is
            // cleared before it starts.
            if (SyncLimitsConfig.mapsClientId().isNotEmpty()) {
                setBusy(false)
                launchGoogleSignIn(activity)
            } else {
                reportError("google: ${e.type} ${e.message.orEmpty()}")
            }
        } catch (e: Exception) {
            viewModel.log("google credential: ${e.message ?: e.javaClass.simpleName}")
            // This uses the same fallback rule as credential errors, with the class name standing
            // in when the message is null.
            if (SyncLimitsConfig.mapsClientId().isNotEmpty()) {
                setBusy(false)
                launchGoogleSignIn(activity)
            } else {
                reportError("google: ${e.message ?: e.javaClass.simpleName}")
            }
        }
    }
