/*
 * Root type of the screen's actions, which TransactionsAction extends.
 */
package app.ui.adapter2

sealed class WalletAction
