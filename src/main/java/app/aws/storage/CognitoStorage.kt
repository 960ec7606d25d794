/*
 * Implements purge by running cognitoWrapper.clear() on the IO dispatcher and suspending until
 * that Rx source completes or throws its error.
 */
package app.aws.storage

import app.auth2.CognitoWrapper
import app.loader.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class CognitoStorage(private val cognitoWrapper: CognitoWrapper) : Loader {
  override suspend fun purge() {
    withContext(Dispatchers.IO) {
      cognitoWrapper.clear().await()
    }
  }
}
