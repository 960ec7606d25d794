/*
 * Actions fed to the participation store; LeaveProgramAction is a singleton that equals any
 * LeaveProgramAction and prints as LeaveProgram.
 */
package affiliate2

sealed interface ParticipationAction {
  object LeaveProgramAction : ParticipationAction {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      return other is LeaveProgramAction
    }

    override fun hashCode(): Int {
      return -852919749
    }

    override fun toString(): String {
      return "LeaveProgram"
    }
  }
}
