package app.renlemex.domain

import app.evmetra.TorreNexRepository
import io.reactivex.Observable

/**
 * The rider-alerts bell's badge (EvmeTraToolbarBinder, EvmeTraBellMenu): shown while any alert of
 * any provider is unread. Written from its callers (no file in the tree held it).
 */
interface BadgeStateProvider {
    fun observeBadgeState(): Observable<BadgeState>

    data class BadgeState(val showBadge: Boolean, val unreadCount: Int)
}

/** Counts the unread alerts of every provider the alerts repository holds. */
class UnreadAlertsBadge(private val repository: TorreNexRepository) : BadgeStateProvider {
    override fun observeBadgeState(): Observable<BadgeStateProvider.BadgeState> =
        repository.getProviders().switchMap { providers ->
            if (providers.isEmpty()) Observable.just(0)
            else Observable.combineLatest(providers.map { provider -> repository.getAlertsForProvider(provider.id) }) { lists ->
                lists.sumOf { alerts -> (alerts as List<*>).count { it is app.evmetra.TorreNex && !it.isRead } }
            }
        }.map { BadgeStateProvider.BadgeState(it > 0, it) }
}
