/*
 * A vertically scrolling widget that lays out selectable tag chips in rows that wrap, using a
 * ConstraintLayout Flow helper. setTags rebuilds the whole content each time: it clears the old
 * views, adds a new Flow, inflates one chip per Tag with the TagId stored as the view's tag, and
 * gives the Flow the generated chip ids. A chip click changes the selected flags on the chip views
 * and then sends every selected TagId to the listener. chipViews holds the bindings in setTags
 * order, so the reported selection follows that order.
 */
package com.velrilia.base.app.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ScrollView

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout

import databinding.TagChipBinding

import app.dimens.DimenRes

class TagChipGroup(
    context: Context,
    attrs: AttributeSet?
) : ScrollView(context, attrs) {

    var listener: OnSelectionChangedListener? = null
    var singleSelection: Boolean = false

    /**
     * Bindings of the chips now shown, in setTags order; onChipClicked reads selection from them,
     * so the list is cleared whenever the views are removed.
     */
    private val chipViews: ArrayList<TagChipBinding> = ArrayList()
    /**
     * The only child of the ScrollView: it fills the width and wraps the chips' height, so content
     * taller than the view scrolls.
     */
    val constraintLayout = ConstraintLayout(context).also {
        it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    init {
        addView(constraintLayout)
    }

    @JvmInline
    value class TagId(val id: String)

    /**
     * @param icon Optional, default = null
     */
    class Tag(
        val id: TagId,
        val text: String,
        val isSelected: Boolean,
        val icon: Drawable? = null
    ) {
        /**
         * Tags are equal only when id, text, selected flag and icon all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Tag) return false

            if (id != other.id) return false
            if (text != other.text) return false
            if (isSelected != other.isSelected) return false
            if (icon != other.icon) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + isSelected.hashCode()
            result = 31 * result + (icon?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Tag(id=$id, text=$text, isSelected=$isSelected, icon=$icon)"
        }
    }

    /**
     * In single-selection mode a click on the already selected chip deselects it, leaving none
     * selected: with A selected, clicking B gives A off and B on, and clicking B again turns both
     * off. Chips are matched by view id, which generateViewId makes distinct.
     */
    private fun onChipClicked(binding: TagChipBinding, view: View) {
        if (singleSelection) {
            chipViews.forEach { item ->
                item.root.isSelected = item.root.id == binding.root.id && !item.root.isSelected
            }
        } else {
            view.isSelected = !view.isSelected
        }

        // Sends an empty list when nothing is selected; the cast depends on setTags storing each
        // tag's TagId in its root view's tag.
        listener?.onSelectionChanged(chipViews.filter { item ->
            item.root.isSelected
        }.map { item ->
            item.root.tag as TagId
        })
    }

    fun setTags(tags: List<Tag>) {
        // This also drops the previous Flow, so each call starts with a new helper.
        constraintLayout.removeAllViews()
        chipViews.clear()

        // The local lets the Flow set up inside also be used after addView.
        @Suppress("LateinitVal")
        lateinit var flow: Flow
        constraintLayout.addView(Flow(context).also {
            it.id = View.generateViewId()
            it.setWrapMode(Flow.WRAP_CHAIN)
            it.setHorizontalStyle(Flow.CHAIN_PACKED)
            it.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START)
            it.setHorizontalBias(0f)
            it.setVerticalGap(it.context.resources.getDimensionPixelSize(DimenRes.tag_chip_spacing))
            it.setHorizontalGap(it.context.resources.getDimensionPixelSize(DimenRes.tag_chip_spacing))
            it.setOrientation(Flow.HORIZONTAL)
            // Zero width together with the start and end constraints below makes the Flow span the
            // parent, so chips wrap at its edges.
            it.layoutParams = FrameLayout.LayoutParams(0x0, WRAP_CONTENT)
            flow = it
        })

        // Constrain the flow to its parent ConstraintLayout
        (flow.layoutParams as ConstraintLayout.LayoutParams).let {
            it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            flow.layoutParams = it
        }

        // An empty tag list gives an empty array, so the Flow references no views.
        val referencedIds = IntArray(tags.size)

        tags.forEachIndexed { index, tag ->
            val rootView = TagChipBinding.inflate(LayoutInflater.from(context), this, false).also { item ->
                item.root.id = View.generateViewId()
                item.root.tag = tag.id
                item.textView.text = tag.text
                item.iconView.setImageDrawable(tag.icon)
                // GONE keeps chips without an icon from reserving space for one.
                item.iconView.visibility = if (tag.icon != null) View.VISIBLE else View.GONE
                item.root.isSelected = tag.isSelected
                item.root.setOnClickListener { view ->
                    onChipClicked(item, view)
                }
            }
            referencedIds[index] = rootView.root.id
            constraintLayout.addView(rootView.root)
            chipViews.add(rootView)
        }

        @Suppress("UsePropertyAccessSyntax")

        flow.setReferencedIds(referencedIds)
        requestLayout()
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged(selection: List<TagId>)
    }
}
