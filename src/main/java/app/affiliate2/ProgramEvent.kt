package app.affiliate2

sealed interface ProgramEvent {
  data object ProgramJoined : ProgramEvent
}
