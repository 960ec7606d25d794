package app.affiliate2

sealed interface UserAction {
  data object JoinProgram : UserAction
}
