/*
 * Screen states for the two pass tabs, active and expired. Each branch has its own empty and
 * loading states plus a nested sealed group for states with pass content, so a when over either
 * group can be checked exhaustively at that level.
 */
package app.listing

sealed class PassScreenState {

    sealed class ActiveState : PassScreenState() {
        object ActiveEmpty : ActiveState()
        object ActiveLoading : ActiveState()

        sealed class ActivePassState : ActiveState() {
            object ActiveExpiring : ActivePassState()
            object ActiveDefault : ActivePassState()
            object ActiveRenewing : ActivePassState()
        }
    }

    sealed class ExpiredState : PassScreenState() {
        object ExpiredEmptyState : ExpiredState()
        object ExpiredLoadingState : ExpiredState()

        sealed class ExpiredPassState : ExpiredState() {
            object ExpiredDefault : ExpiredPassState()
            object ExpiredLoading : ExpiredPassState()
            object ExpiredEmpty : ExpiredPassState()
        }
    }
}
