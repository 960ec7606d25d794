/*
 * Orders WalletOption values by ascending id; Kotlin's sortedWith keeps entries with equal ids in
 * their input order.
 */
package app.paymentoptions

import java.util.Comparator

class WalletValueComparator<T> : Comparator<WalletOption> {
    override fun compare(left: WalletOption, right: WalletOption): Int {
        return (left.id).compareTo(right.id)
    }
}
