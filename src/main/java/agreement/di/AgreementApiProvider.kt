package agreement.di

import kotlinx.coroutines.flow.Flow

/**
 * The agreement service is exposed as a Flow rather than as a bare instance.
 */
interface AgreementApiProvider {
    fun getAgreementApi(): Flow<RouteEvent>
}
