package app.adapter

import er.AdapterItem
import er.AdapterItem2

/**
 * Layout-only item: bind does nothing, so the view shows as inflated.
 */
class  ResourceAdapter(    val resId: Int,
):  AdapterItem2<AdapterItem>() {

    override fun bind( viewHolder: AdapterItem, position: Int) {

    }

    override fun getLayoutId(): Int {
      return resId
    }

}
