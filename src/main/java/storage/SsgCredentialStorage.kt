/*
 * Invalidates the signer's credentials through CredentialInvalidator on the IO dispatcher. purge
 * suspends the caller until that call returns or throws.
 */
package storage

import app.loader.Loader
import com.velrilia.ssg.signer.core.CredentialInvalidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SsgCredentialStorage(
  private val credentialInvalidator: CredentialInvalidator,
) : Loader {
  override suspend fun purge() {
    withContext(Dispatchers.IO) {
      credentialInvalidator.invalidateCredentials()
    }
  }
}
