/*
 * Shows one checkout term as a Groupie list row, inflating the termItem layout and writing the
 * term's title and text into it on each bind.
 */
package items

import android.widget.TextView
import app.checkout2.Terms
import app.lifecycle.LayoutIds
import app.lifecycle.ScreenIds
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One row of the checkout terms list: the term's title and text. */
class TermItem(private val term: Terms) : Item<GroupieViewHolder>() {
    override fun getLayout(): Int = LayoutIds.termItem

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // The !! makes a layout without these ids fail with NullPointerException.
        viewHolder.itemView.findViewById<TextView>(ScreenIds.titleText)!!.text = term.title
        viewHolder.itemView.findViewById<TextView>(ScreenIds.subtitleText)!!.text = term.text
    }
}
