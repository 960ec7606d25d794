/*
 * Shows provider items in a RecyclerView as icons and reports a tap on an icon to the constructor
 * callback. DiffUtil matches rows by systemMap id. When only the selected flag changes, it sends a
 * payload, and that bind path updates just the selection and accessibility labels, so the image is
 * not reloaded. A full bind builds a text drawable from the map name, sized to the row height, for
 * use when the icon URL fails. One Paint instance serves every ViewHolder for text measuring.
 */
package app.di.session

import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import nodeinfo.NodeInfo.AccessibilityAction
import accessibility.ViewAccessibility
import app.binding4.ItemSystemMapBinding
import app.ext.getString3
import app.ext.resolveColorResourceId
import app.image.loadUrl
import app.image.measureTextSize
import app.provider.ProviderItemModel
import app.res4.StatusColors
import app.resources.ResourceIds
import app.dimens.DimenIds
import app.ui3.TextDrawable

class SystemMapAdapter(
    private val onItemSelected: (ProviderItemModel) -> Unit
) : ListAdapter<ProviderItemModel, SystemMapAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProviderItemModel>() {
            override fun areContentsTheSame(
                oldItem: ProviderItemModel,
                newItem: ProviderItemModel
            ) = oldItem == newItem

            override fun areItemsTheSame(
                oldItem: ProviderItemModel,
                newItem: ProviderItemModel
            ) = oldItem.systemMap.id == newItem.systemMap.id

            override fun getChangePayload(
                oldItem: ProviderItemModel,
                newItem: ProviderItemModel
            ): Any? {
                // A non-null payload makes the payload overload of onBindViewHolder receive a
                // non-empty list and call updateSelection. It is returned only when selected
                // differs while systemMap is equal.
                if (oldItem.selected != newItem.selected && oldItem.systemMap == newItem.systemMap) {
                    return true
                }

                // No payload: the item is fully rebound
                return null
            }
        }
    }

    /**
     * Created once per adapter and passed to every ViewHolder, so measuring does not allocate a
     * Paint for each bind.
     */
    private val textPaint = Paint()

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val item = getItem(position)

        holder.bind(item)

        // The listener is set again on each full bind so that it captures the item now at this
        // position, not the one a recycled holder last showed.
        holder.binding.iconProvider.setOnClickListener {
            onItemSelected.invoke(item)
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The superclass call with empty payloads falls through to the two-argument
        // onBindViewHolder, which does the full bind.
        if (payloads.isEmpty()) {
            // Full bind
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.updateSelection(getItem(position))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = ItemSystemMapBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return ViewHolder(binding, textPaint)
    }

    class ViewHolder(
        val binding: ItemSystemMapBinding,
        private val textPaint: Paint
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ProviderItemModel) {
            val res = binding.root.resources
            val context = binding.root.context

            // Text drawable
            val height = res.getDimensionPixelSize(DimenIds.itemHeight) - res.getDimensionPixelSize(DimenIds.itemPadding)
            // Gives a 4:3 drawable using integer division, e.g. a height of 40 gives a width of
            // 160 / 3 = 53.
            val width = (4 * height) / 3

            val bounds = Rect(0, 0, width, height)

            val text = item.systemMap.name

            // Fits the name into the width×height bounds using the shared Paint, so the fallback
            // text scales with the row size.
            val textSize = item.systemMap.name.measureTextSize(bounds, textPaint = textPaint)

            val statusColorResId = context.resolveColorResourceId(StatusColors.labelColor)

            val textDrawable = TextDrawable(
                text = text,
                width = width,
                height = height,
                textColor = context.getColor(statusColorResId),
                textSize = textSize
            )

            binding.iconProvider.run {
                // If loading the URL fails, the name drawawable built above is shown as the error
                // drawable.
                loadUrl(item.systemMap.iconUrl, errorDrawable = textDrawable)
                isSelected = item.selected
            }

            binding.root.contentDescription = item.systemMap.name

            applyLabels(binding, item)
        }

        fun updateSelection(item: ProviderItemModel) {
            binding.iconProvider.apply {
                isSelected = item.selected
            }

            applyLabels(binding, item)
        }

        private fun applyLabels(
            binding: ItemSystemMapBinding,
            item: ProviderItemModel
        ) {
            // A selected item announces a state text; an unselected one passes null to clear any
            // state left over from a recycled row.
            val openActionLabel = if (item.selected) binding.getString3(ResourceIds.selectedStateDescription) else null

            ViewAccessibility.setStateText(binding.root, openActionLabel)

            // The click action label is offered only while the item is unselected, because a
            // selected item describes its state instead.
            val openButtonActionLabel = if (item.selected) null else binding.getString3(ResourceIds.selectActionLabel)

            ViewAccessibility.setAction(
                binding.root,
                AccessibilityAction.CLICK,
                openButtonActionLabel,
                null
            )
        }
    }
}
