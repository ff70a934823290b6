/*
 * Creates a passkey by calling the device's passkey provider directly and turning its callback
 * into a suspend result. createPasskey wraps the creation options in a
 * CreatePublicKeyCredentialRequest and suspends until the provider answers. It then returns the
 * registration JSON inside RegistrationOptions, and a CreateCredentialException from the provider
 * is rethrown from the suspend call.
 */
package W

import android.app.Activity
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.CreateCredentialException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import passkeyprovider.DevicePasskeyProvider

/**
 * The passkey creation for the activity that asks: the device's passkey provider (handed in here,
 * as androidx.credentials loads it where the system has no credential service, like the login's
 * passkey sign-in) makes a passkey from the shop's creation options (JSON); the answer is its
 * registration response.
 */
class RegistrationBinding(val activity: Activity) {
    suspend fun createPasskey(creationOptions: String): RegistrationOptions {
        // Runnable::run as the executor runs the callback on whatever thread the provider delivers
        // it on; the coroutine stays suspended until onResult or onError fires.
        val response = suspendCancellableCoroutine<CreateCredentialResponse> { continuation ->
            DevicePasskeyProvider(activity).onCreateCredential(activity, CreatePublicKeyCredentialRequest(creationOptions), null, Runnable::run,
                object : CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> {
                    override fun onResult(result: CreateCredentialResponse) = continuation.resume(result)
                    override fun onError(e: CreateCredentialException) = continuation.resumeWithException(e)
                })
        }
        // The cast relies on a public-key request producing a CreatePublicKeyCredentialResponse;
        // any other response type throws ClassCastException here.
        return RegistrationOptions((response as CreatePublicKeyCredentialResponse).registrationResponseJson)
    }
}
