/*
 * Contract for provisioning push for an account and clearing it, each returning a Single that
 * wraps a Result.
 */
package push

import io.reactivex.Single
import retry2.Result

interface PushProvisioning {
    fun provisionPush(accountIdentifier: String): Single<Result<String>>
    fun clearProvisioning(): Single<Result<Unit>>
}
