package app.affiliate2

sealed interface UserAction {
  data object JoinProgram : UserAction
}

/** Set around the join request (AffiliateProgramDetailViewModel). */
data object ShowLoading : UserAction

data object HideLoading : UserAction
