/*
 * One-off effects from the participation view model; LeftProgramEvent is a singleton compared by
 * type that prints as LeftProgram.
 */
package affiliate2

sealed interface ParticipationEvent {
  object LeftProgramEvent : ParticipationEvent {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      return other is LeftProgramEvent
    }

    override fun hashCode(): Int {
      return -1307896022
    }

    override fun toString(): String {
      return "LeftProgram"
    }
  }
}
