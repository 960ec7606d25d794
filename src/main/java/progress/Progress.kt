package progress

import androidx.core.util.Pair

/** An amount out of a total: first = amount, second = total. */
class Progress(amount: Long, total: Long) : Pair<Long, Long>(amount, total)
