package app.di2

import com.velrilia.ssg.signer.core.Credential
import com.velrilia.ssg.signer.provider.CredentialStore

/**
 * The gateway credential's two preference entries, "appInstance" and "secret" (AppModule.
 * provideCredentialStore wraps it in the encrypted store).
 */
internal class RxCredentialStore(
    private val appInstance: L6.c_2<String>,
    private val secret: L6.c_2<String>
) : CredentialStore {

    /**
     * Always null, so any starting credential has to come from load().
     */
    override fun loadInitial(): Credential? = null

    /**
     * A credential is returned only when both entries are non-empty. If either one is
     * empty, the result is null. The secret is masked as "***" in the log.
     */
    override fun load(): Credential? =
        if (appInstance.get().isNotEmpty() && secret.get().isNotEmpty()) {
            jv.a_2.d("BaseModule CredentialStore save called with appInstance=%s and secret=%s", appInstance.get(), "***")
            Credential(appInstance.get(), secret.get())
        } else {
            jv.a_2.d("BaseModule CredentialStore load called returning null.")
            null
        }

    /**
     * The id and key are written as two separate entries, one after the other.
     */
    override fun save(credential: Credential) {
        jv.a_2.d("BaseModule CredentialStore save called with credential=%s", credential)
        appInstance.set(credential.instanceId)
        secret.set(credential.key)
    }

    override fun clear() {
        jv.a_2.i("BaseModule CredentialStore clear called.")
        appInstance.delete()
        secret.delete()
    }
}
