package app.evmetra

import io.reactivex.A_2
import io.reactivex.b_2
import io.reactivex.s_2
import retry2.Result
import java.util.Date

interface TorreNexRepository {

    fun observeAlerts(): A_2<Result<Unit>>

    fun getProviders(): s_2<List<TorreNexProvider>>

    /**
     * Several providers can be switched in one call; enable follows the vararg, so it must be
     * passed by name.
     */
    fun setProvidersEnabled(vararg providerId: Long, enable: Boolean): A_2<Result<Unit>>

    fun getAlertsForProvider(providerId: Long): s_2<List<TorreNex>>

    /**
     * viewedAt likewise must be named.
     */
    fun markAlertsViewed(vararg providerId: Long, viewedAt: Date): A_2<Result<Unit>>

    fun updateAlert(alert: TorreNex): A_2<Result<Unit>>

    fun findAlertsWhere(providerId: Long, selector: (TorreNex) -> Boolean): A_2<Result<Unit>>

    fun clearAlerts(): b_2
}
