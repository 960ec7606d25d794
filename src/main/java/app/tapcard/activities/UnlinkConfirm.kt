/*
 * Another top-level singleton UnlinkAction, which an exhaustive `when` over UnlinkAction must
 * include.
 */
package app.tapcard.activities

object UnlinkConfirm : CardAction.UnlinkAction()
