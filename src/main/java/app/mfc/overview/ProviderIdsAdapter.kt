/*
 * Shows provider detail screens in a view pager, one router per page, built from a replaceable
 * list of provider IDs.
 */
package app.mfc.overview

import app.mfc.capping.ProviderDetailController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager2.RouterStateAdapter

class ProviderIdsAdapter(host: Controller) : RouterStateAdapter(host) {

    override fun configureRouter(router: Router, position: Int){
        // A router that already has a root keeps it, so an existing page is not rebuilt.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(ProviderDetailController(providerIds[position])))
        }
    }

    private val providerIds: MutableList<Long> = mutableListOf()

    fun setProviderIds(providerIds: List<Long>) {
        this.providerIds.clear()
        this.providerIds.addAll(providerIds)
        notifyDataSetChanged()
    }

    override fun getItemCount() = providerIds.size

    /**
     * The provider ID also serves as the item ID.
     */
    override fun getItemId(position: Int) = providerIds[position]
}
