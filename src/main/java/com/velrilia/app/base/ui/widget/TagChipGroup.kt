/*
 * Shows a scrollable, wrapping set of selectable chips and reports the selected tag ids whenever a
 * chip is clicked. setTags rebuilds the inner constraint layout from scratch, adding a Flow helper
 * and one inflated card per tag. It keeps the card bindings in cards so that click handlers can
 * read every card's selection. The Flow gets the card ids only after all the cards have been
 * added.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.dimens.DimenRes
import ui.binding.CardItemBinding

class TagChipGroup(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    /**
     * The scroll view's single child: full width, with a height that wraps its content so it can
     * grow past the viewport and scroll.
     */
    val constraintLayout = ConstraintLayout(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    private var _singleSelection = false
    var singleSelection: Boolean
        get() = _singleSelection
        set(value) { _singleSelection = value }

    var listener: TagSelectionListener? = null

    /**
     * Card bindings in tag order. setTags clears and refills this list, and every click handler
     * reads it to build the selection.
     */
    private val cards = mutableListOf<CardItemBinding>()

    init {
        addView(constraintLayout)
    }

    fun interface TagSelectionListener {
        fun onTagsSelected(tags: List<TagId>)
    }

    @JvmInline
    value class TagId constructor (val id: String)

    data class Tag(val id: TagId, val text: String, val isSelected: Boolean, val icon: Drawable? = null)

    fun setTags(tags: List<Tag>) {
        constraintLayout.removeAllViews()
        cards.clear()

        val flow = Flow(this.context).apply {
            id = generateViewId()
            setWrapMode(Flow.WRAP_CHAIN)
            setHorizontalStyle(Flow.CHAIN_PACKED)
            setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START)
            setHorizontalBias(0f)
            setVerticalGap(resources.getDimensionPixelSize(DimenRes.innerGap))
            setHorizontalGap(resources.getDimensionPixelSize(DimenRes.innerGap))
            setOrientation(Flow.HORIZONTAL)
            // A width of 0 means match constraints. addView turns these params into
            // ConstraintLayout params, which the cast below relies on, and the start and end
            // constraints then stretch the flow across the parent.
            layoutParams = FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        constraintLayout.addView(flow)

        val params = flow.layoutParams as ConstraintLayout.LayoutParams
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

        flow.layoutParams = params

        /**
         * One id per tag, in tag order, which is the order the flow places the cards in.
         */
        val ids = IntArray(tags.size)
        tags.forEachIndexed { index, tag ->
            val cardItemBinding = CardItemBinding.inflate(
                LayoutInflater.from(context),
                this,
                false
            ).apply {
                root.id = generateViewId()
                // The TagId is stored as the view tag so the callback can map selected cards back
                // to ids.
                root.tag = tag.id
                labelText.text = tag.text
                iconView.setImageDrawable(tag.icon)
                iconView.isVisible = tag.icon != null
                root.isSelected = tag.isSelected

                // In single-selection mode, a click on an unselected card selects only that card,
                // and a click on an already selected card clears every card. Otherwise the click
                // toggles this card alone.
                root.setOnClickListener { view ->
                    if (_singleSelection) {
                        cards.forEach { card ->
                            card.root.isSelected = card.root.id == this.root.id && !this@apply.root.isSelected
                        }
                    } else {
                        view.isSelected = !view.isSelected
                    }

                    // Reports every selected id in card order after each click, with an empty list
                    // when nothing is left selected.
                    listener?.onTagsSelected(cards.filter { it.root.isSelected }.map { it.root.tag as TagId })
                }

                ids[index] = root.id
                constraintLayout.addView(root)
                cards.add(this)
            }
        }

        // Now that all views are added, set the view IDs for the flow
        flow.setReferencedIds(ids)

        requestLayout()
    }
}
