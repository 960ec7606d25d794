/*
 * Supplies the wallet pager with three fixed pages, each a controller created once per adapter
 * with the host set as its target. The page count and titles both come from the same sparse array,
 * indexed by position 0 to 2.
 */
package app.wallet2

import android.content.Context
import android.util.SparseArray
import app.listing.PassLabelProvider
import app.settings.TicketsFragment
import wallet.WalletItemsController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter

class WalletPagerAdapter(host: com.bluelinelabs.conductor.Controller, private val context: Context) : RouterPagerAdapter(host) {

    private val fragments: SparseArray<PassLabelProvider> = SparseArray(3)

    init {
        fragments.put(0, TicketsFragment().also { it.setTargetController(host) })
        fragments.put(1, app.tickets.TicketsFragment().also { it.setTargetController(host) })
        fragments.put(2, WalletItemsController().also { it.setTargetController(host) })
    }

    override fun getCount(): Int {
        return fragments.size()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragments[position].getLabel(context)
    }

    override fun configureRouter(router: Router, position: Int) {
        // Setting the root only when none exists keeps a router that already has a stack from
        // being reset each time it is configured.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(fragments[position] as com.bluelinelabs.conductor.Controller))
        }
    }
}
