package app.affiliate2

sealed interface ProgramEvent {
  data object ProgramJoined : ProgramEvent
}

/** The join's failures, shown as dialogs by AffiliateProgramPresenter. */
data object AlreadyJoined : ProgramEvent

data object JoinFailed : ProgramEvent

data object NetworkError : ProgramEvent
