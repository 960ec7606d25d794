package agreement.di

import kotlinx.coroutines.flow.Flow

/**
 * The agreement service is exposed as an e_2 rather than as a bare instance.
 */
interface AgreementApiProvider {
    fun getAgreementApi(): Flow<RouteEvent>
}
