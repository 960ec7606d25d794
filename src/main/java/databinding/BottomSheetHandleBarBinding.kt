package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import dk.velrilia.projects.dart.R

/** View binding of layout bottom_sheet_handle_bar (a <merge>: the grip of com.velrilia.app.base.ui.widget.BottomSheetHandleBar). */
class BottomSheetHandleBarBinding private constructor(private val rootView: ViewGroup, val handle: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /** Inflates the grip into [parent], which becomes the root (as a merge layout's binding does). */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): BottomSheetHandleBarBinding {
            inflater.inflate(R.layout.bottom_sheet_handle_bar, parent)
            return BottomSheetHandleBarBinding(parent, parent.findViewById(R.id.handle_bar_grip))
        }
    }
}
