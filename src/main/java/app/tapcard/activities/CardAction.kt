/*
 * Closed hierarchy of card actions in remove, unlink and confirm families, so a `when` over any
 * family can be checked for exhaustiveness. The nested sealed classes let code match a whole
 * subgroup at once, such as every accepted removal (done or failed), instead of listing each
 * object.
 */
package app.tapcard.activities

sealed class CardAction {

  sealed class RemoveAction : CardAction() {

    object RemoveCancelled : RemoveAction()

    object RemoveRetry : RemoveAction()

    sealed class RemoveAccepted : RemoveAction() {
      object RemoveDone : RemoveAccepted()

      object RemoveFailed : RemoveAccepted()
    }
  }

  sealed class UnlinkAction : CardAction() {
    object UnlinkStarted : UnlinkAction()

    object UnlinkFinished : UnlinkAction()

    data class UnlinkPrompt(val cardName: String) : UnlinkAction()
  }

  sealed class ConfirmAction : CardAction() {

    object ConfirmAccepted : ConfirmAction()

    object ConfirmCancelled : ConfirmAction()

    sealed class ConfirmDetailAction : ConfirmAction() {
      object ConfirmDetailDone : ConfirmDetailAction()
    }
  }
}
