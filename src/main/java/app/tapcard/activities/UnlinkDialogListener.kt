/*
 * Callbacks for showing the unlink prompt for a named card and for dismissing the screen.
 */
package app.tapcard.activities

interface UnlinkDialogListener {
  fun showUnlinkDialog(cardName: String)

  fun onDismiss()
}
