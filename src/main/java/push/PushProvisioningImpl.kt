/*
 * Links an account identifier to a push registration token and keeps the pair in
 * PushProvisioningStorage. provisionPush and storeToken both lock on the storage object, so
 * registering and saving run one at a time across threads. provisionPush asks Push for a new token
 * only when the account differs from the stored one. clearProvisioning wipes the storage on the io
 * scheduler. Expected failures come back as Result.Failure values, while others reach the
 * subscriber as Rx errors.
 */
package push

import app.push2.PushProvisioningStorage
import com.velrilia.ssg.push.Push
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import retry2.Result

class PushProvisioningImpl(
        private val push: Push,
        private val storage: PushProvisioningStorage
) : PushProvisioning {

    /**
     * A false return from clearRegistration becomes a Result.Failure value rather than an Rx
     * error, so the Single errors only if clearRegistration itself throws.
     */
    override fun clearProvisioning(): Single<Result<Unit>> {
        return Single.fromCallable<Result<Unit>> {
            if (storage.clearRegistration()) {
                pushProvisioningLogger.debug { "Cleared push provisioning storage" }
                Result.Success(Unit)
            } else {
                Result.Failure(RuntimeException("Could not clear push provisioning storage"))
            }
        }
                .subscribeOn(Schedulers.io())
    }

    override fun provisionPush(accountIdentifier: String): Single<Result<String>> {
        // Emits exactly one success or error. The work, including the register call, runs on the
        // io scheduler, and the result is delivered on the Android main thread.
        return Single.create<Result<String>> { subscriber ->

            // Let the multiple store-token requests run sequentially
            synchronized(storage) {

                // Comparing against the stored account ID lets repeat calls reuse the saved token;
                // for example, two calls with account "A" register only once.
                if (accountIdentifier != storage.registeredAccountId) {
                    pushProvisioningLogger.debug { "Provisioning push for account ID: $accountIdentifier" }
                    try {
                        // Get a new one every time we change the account ID.
                        val token = push.register().execute()
                        pushProvisioningLogger.debug { "Push registration success. account ID $accountIdentifier, token: $token" }
                        storage.saveFcmRegistration(accountIdentifier, token)
                        subscriber.onSuccess(Result.Success(token))
                    } catch (t: Throwable) {
                        pushProvisioningLogger.error(t) { "Push registration failed for account ID $accountIdentifier" }
                        // Only a throwable whose cause is an IOException counts as recoverable and
                        // is returned as Result.Failure. Anything else, including a bare
                        // IOException with no cause, fails the Single.
                        if (t.cause is IOException) {
                            subscriber.onSuccess(Result.Failure(t))
                        } else {
                            subscriber.onError(t)
                        }
                    }
                } else {
                    pushProvisioningLogger.debug { "Skipped push provisioning. Already provisioned with token ${storage.registeredFcmToken} for account ID $accountIdentifier" }
                    // If the account matches but no token is stored, the placeholder string is
                    // returned as a success.
                    subscriber.onSuccess(Result.Success(storage.registeredFcmToken ?: "<unknown>"))
                }
            }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * If the given token differs from the stored one, this registers again and saves the token
     * returned by register, not the argument. Failures are logged and swallowed, and the caller
     * waits for the storage lock while any provisionPush is running.
     */
    fun storeToken(token: String) {
        // Let the multiple store-token requests run sequentially
        synchronized(storage) {
            pushProvisioningLogger.debug { "Got new push token: $token" }
            pushProvisioningLogger.debug { "Previously registered token: ${storage.registeredFcmToken}" }
            if (token != storage.registeredFcmToken) {
                pushProvisioningLogger.debug { "Provisioning new push token for account ID: ${storage.registeredAccountId}" }
                try {
                    val newToken = push.register().execute()
                    storage.saveFcmToken(newToken)
                } catch (e: Exception) {
                    pushProvisioningLogger.error(e) { "Push registration failed with token $token for account ID: ${storage.registeredAccountId}" }
                }
            } else {
                pushProvisioningLogger.debug { "Skipped push provisioning. Already provisioned with token $token for account ID: ${storage.registeredAccountId}" }
            }
        }
    }
}
