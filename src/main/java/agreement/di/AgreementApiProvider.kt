package agreement.di

import Vt.e_2

/**
 * The agreement service is exposed as an e_2 rather than as a bare instance.
 */
interface AgreementApiProvider {
    fun getAgreementApi(): e_2<RouteEvent>
}
