/*
 * A Groupie list item that shows the layout given by resId and binds no data into it.
 */
package app.adapter

import com.xwray.groupie.GroupieViewHolder as AdapterItem
import com.xwray.groupie.Item as AdapterItem2

class  ResourceAdapter(    val resId: Int,
):  AdapterItem2<AdapterItem>() {

    override fun bind( viewHolder: AdapterItem, position: Int) {

    }

    override fun getLayout(): Int {
      return resId
    }

}
