/*
 * Keeps the gateway credential in two string preferences. load rebuilds a Credential only when
 * both entries are non-empty, save writes both, and clear deletes both.
 */
package app.di2

import com.f2prateek.rx.preferences2.Preference
import com.velrilia.ssg.signer.core.Credential
import com.velrilia.ssg.signer.provider.CredentialStore
import timber.log.Timber

/**
 * The gateway credential's two preference entries, "appInstance" and "secret" (AppModule.
 * provideCredentialStore wraps it in the encrypted store).
 */
internal class RxCredentialStore(
    private val appInstance: Preference<String>,
    private val secret: Preference<String>
) : CredentialStore {

    /**
     * Always returns null, whatever the preferences hold.
     */
    override fun loadInitial(): Credential? = null

    /**
     * Both entries must be non-empty. If either is empty, for example when only one was written,
     * load reports no credential.
     */
    override fun load(): Credential? =
        if (appInstance.get().isNotEmpty() && secret.get().isNotEmpty()) {
            Timber.d("BaseModule CredentialStore save called with appInstance=%s and secret=%s", appInstance.get(), "***")
            Credential(appInstance.get(), secret.get())
        } else {
            Timber.d("BaseModule CredentialStore load called returning null.")
            null
        }

    override fun save(credential: Credential) {
        Timber.d("BaseModule CredentialStore save called with credential=%s", credential)
        // instanceId goes to appInstance and key goes to secret, the same pairing load reads back.
        appInstance.set(credential.instanceId)
        secret.set(credential.key)
    }

    override fun clear() {
        Timber.i("BaseModule CredentialStore clear called.")
        // With both entries deleted, a later load returns null.
        appInstance.delete()
        secret.delete()
    }
}
