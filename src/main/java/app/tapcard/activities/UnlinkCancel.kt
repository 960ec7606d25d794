/*
 * Top-level singleton UnlinkAction, so a `when` over UnlinkAction must also cover it.
 */
package app.tapcard.activities

object UnlinkCancel : CardAction.UnlinkAction()
