/*
 * Renders a group name as a header row in a recycler list, using the frame-text layout. Id,
 * equality and hash all come from the name alone, so two headers with the same name count as the
 * same item and share an id.
 */
package plan

import android.view.View
import app.res.LayoutIds
import app.binding4.FrameTextBinding
import divider.DividerStyle
import ui.recycler.binding.ViewBindingItem

class PlanJourneyGroupHeaderItem(private val name: String) : ViewBindingItem<FrameTextBinding>() {

    override fun getId(): Long {
        return name.hashCode().toLong()
    }

    override fun getViewType(): Int {
        return DividerStyle.planJourneyGroupHeader
    }

    override fun getLayout(): Int = LayoutIds.frameText

    override fun createBinding(view: View): FrameTextBinding {
        return FrameTextBinding.bind(view)
    }

    /**
     * Payloads are ignored, so every bind sets the full label text again.
     */
    override fun FrameTextBinding.bindBinding(position: Int, payload: List<Any>) {
        labelText.text = name
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> {
                return true
            }
            // The is-check lets a subclass instance with the same name compare equal to this
            // header.
            other !is PlanJourneyGroupHeaderItem -> {
                return false
            }
            name != other.name -> {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "PlanJourneyGroupHeaderItem(name=$name)"
    }
}
