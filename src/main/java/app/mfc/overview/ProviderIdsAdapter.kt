package app.mfc.overview

import app.mfc.capping.ProviderDetailController
import app.router.d_2
import app.router.i_2
import app.router.j_2
import jg.h_2

class ProviderIdsAdapter(host: d_2) : h_2(host) {

    override fun configureRouter(router: i_2, position: Int){
        // The detail controller is only pushed when router.v() is false.
        if (!router.hasRootController()) {
            router.setRoot(j_2.with(ProviderDetailController(providerIds[position])))
        }
    }

    private val providerIds: MutableList<Long> = mutableListOf()

    fun setProviderIds(providerIds: List<Long>) {
        // Copies the given ids, so later changes to the caller's list don't reach the adapter.
        this.providerIds.clear()
        this.providerIds.addAll(providerIds)
        notifyDataSetChanged()
    }

    override fun getItemCount() = providerIds.size

    /**
     * Provider ids double as item ids, so duplicate providers give duplicate item ids.
     */
    override fun getItemId(position: Int) = providerIds[position]
}
