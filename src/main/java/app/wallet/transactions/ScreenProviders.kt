package app.wallet.transactions

import app.logging.Logger2
import logging.LoggerFactory

/**
 * Package-wide logger; renderState in TransactionsViewHolder logs every state through it.
 */
internal val screenProvider: Logger2 = LoggerFactory.logger {}
